/*
 * Resolves a city's GMT, raw and DST offsets by trying three sources in turn: a LitePal query on
 * the city name, then a scan of the bundled coordinates_time_offset XML resource matched by
 * latitude and longitude, then a TimeZoneClient request whose XML reply is parsed by
 * parseNetworkXml. The first source that yields a result hands the three strings to the caller's
 * OffsetCallback, and the later sources are skipped. The database and resource lookups run inside
 * loadTimeOffset itself, while the network path reports only from TimeZoneClient's success
 * callback.
 */
package com.mellario.linkworldclock.util;

import android.content.res.XmlResourceParser;
import android.text.TextUtils;
import android.util.Log;

import com.mellario.LCDWatch.Pro.R;
import com.mellario.linkworldclock.WorldClockApplication;
import com.mellario.linkworldclock.bean.CityIndexItem;

import java.io.StringReader;
import java.util.List;

import org.litepal.crud.DataSupport;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class TimeOffsetParser {

    private static final String TAG = "com.mellario.linkworldclock.c.m";

    /**
     * Receives the offsets as raw, unparsed strings; from the network a missing value arrives as
     * an empty string, from the resource XML as null if no tag of that name was read before the
     * match.
     */
    public interface OffsetCallback {
        void onResult(String gmtOffset,String rawOffset,String dstOffset);
    }

    /**
     * An exception in the database step is swallowed and the lookup moves on to the resource XML;
     * likewise a failing XML scan leaves hasData false and falls through to the network request.
     */
    public static void loadTimeOffset(String cityName, String lat, String lng, OffsetCallback callback) {
        try {
            // Only the three offset columns are fetched, and only the first row whose
            // cityAndCountryName equals cityName is used.
            List<CityIndexItem> result = DataSupport.select("rawOffset", "gmtOffset", "dstOffset")
                    .where("cityAndCountryName = ?", cityName).find(CityIndexItem.class);
            if (result.size() > 0) {
                CityIndexItem it = result.get(0);
                if (callback != null) {
                    Log.d(TAG, "parserTimeOffsetXml: 从数据库中获取到了数据");
                    // A row with an empty rawOffset counts as no data, so the XML and network
                    // steps still run for it.
                    if (!TextUtils.isEmpty(it.getRawOffset())) {
                        callback.onResult(it.getGmtOffset(), it.getRawOffset(), it.getDstOffset());
                        Log.d(TAG, "parserTimeOffsetXml: " + it.getRawOffset());
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean hasData = false;
        try {
            XmlResourceParser xrp = WorldClockApplication.getContext().getResources().getXml(R.xml.coordinates_time_offset);
            // Moves off the start-of-document event so the loop begins at the first real event.
            xrp.next();
            int eventType = xrp.getEventType();
            // These hold the latest text seen for each tag and are checked when a closing city tag
            // arrives.
            String timezoneId = null, gmtOffset = null, rawOffset = null, dstOffset = null, latitude = null, longitude = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    if (xrp.getName().equals("timezoneId")) {
                        timezoneId = xrp.nextText();
                    } else if (xrp.getName().equals("gmtOffset")) {
                        gmtOffset = xrp.nextText();
                    } else if (xrp.getName().equals("rawOffset")) {
                        rawOffset = xrp.nextText();
                    } else if (xrp.getName().equals("dstOffset")) {
                        dstOffset = xrp.nextText();
                    } else if (xrp.getName().equals("lat")) {
                        latitude = xrp.nextText();
                    } else if (xrp.getName().equals("lng")) {
                        longitude = xrp.nextText();
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    if (xrp.getName().equals("city")) {
                        if (latitude != null && longitude != null) {
                            // Coordinates are compared as parsed doubles with exact equality, so
                            // "40.7" and "40.70" match but "40.7" and "40.70001" do not; a lat or
                            // lng argument that is not a number throws here, is caught below and
                            // sends the lookup to the network.
                            double latD1 = Double.parseDouble(latitude);
                            double lngD1 = Double.parseDouble(longitude);
                            if (latD1 == Double.parseDouble(lat)
                                    && lngD1 == Double.parseDouble(lng)) {
                                Log.d(TAG, "parserTimeOffsetXml: " + "从xml文件中获取到了数据" + gmtOffset + ", " + rawOffset + ", " + timezoneId);
                                // Found before it is handed on: a callback that throws does not
                                // send a city that the XML holds to the network.
                                hasData = true;
                                if (callback != null) {
                                    callback.onResult(gmtOffset, rawOffset, dstOffset);
                                }
                                // Stops at the first matching city, so later entries with the same
                                // coordinates are never read.
                                break;
                            }
                        }
                    }
                }
                eventType = xrp.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!hasData) {
            Log.d(TAG, "parserTimeOffsetXml: 没有找到, 发送网络请求去查找");
            // The request uses the raw lat and lng strings; onFailure is empty, so a failed
            // request never calls the OffsetCallback.
            TimeZoneClient.fetchTimezone(lat, lng, new TimeZoneClient.TimeZoneCallback() {
                @Override
                public void onSuccess(String xml) {
                    Log.d(getTag(), "onSuccess: 通过网络获取的数据" + xml);
                    parseNetworkXml(xml, callback);
                }

                @Override
                public void onFailure() {

                }
            });
        }
    }

    /**
     * Returns TAG for the logging in the anonymous TimeZoneCallback.
     */
    static String getTag() {
        return TAG;
    }

    /**
     * Parses the network reply with a fresh pull parser and reports once, at the first closing
     * timezone tag that follows a non-empty rawOffset; malformed XML is caught and nothing is
     * reported.
     */
    private static void parseNetworkXml(String xml, OffsetCallback callback) {
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xrp = factory.newPullParser();
            xrp.setInput(new StringReader(xml));
            int eventType = xrp.getEventType();
            // The empty-string defaults mean that a reply lacking gmtOffset or dstOffset still
            // reports, passing empty strings for them.
            String rawOffset = "", dstOffset = "", gmtOffset = "";
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // Read before the switch; for text and document events getName returns null, so
                // none of the equals checks below match.
                String nodeName = xrp.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG: {
                        if ("rawOffset".equals(nodeName)) {
                            rawOffset = xrp.nextText();
                        } else if ("gmtOffset".equals(nodeName)) {
                            gmtOffset = xrp.nextText();
                        } else if ("dstOffset".equals(nodeName)) {
                            dstOffset = xrp.nextText();
                        }
                        break;
                    }
                    //完成解析某个节点
                    case XmlPullParser.END_TAG: {
                        if ("timezone".equals(nodeName)) {
                            if (!TextUtils.isEmpty(rawOffset)) {
                                if (callback != null) {
                                    Log.d(TAG, "parseXMLWithPull: 从网络中获取到了数据");
                                    callback.onResult(gmtOffset, rawOffset, dstOffset);
                                    return;
                                }
                            }
                        }
                        break;
                    }

                }
                eventType = xrp.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
