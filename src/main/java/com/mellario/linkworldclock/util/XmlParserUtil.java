/*
 * Resolves a city's GMT, raw and DST offsets and reports them as strings through the OnResult
 * callback. parserTimeOffsetXml first queries CityIndexItem rows through LitePal. It then scans
 * the bundled coordinates_time_offset XML resource for a city at the given coordinates, and only
 * after that asks TimeZoneClient, whose XML reply is handed to parseXMLWithPull. A source that
 * delivers a result ends the search; an exception from a source is printed and the next source is
 * tried.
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

public class XmlParserUtil {
    private static final String TAG = XmlParserUtil.class.getName();

    /**
     * The database step matches on cityAndCountryName, while the XML and network steps use
     * latitude and longitude; these must parse as doubles, or the XML step throws and the network
     * is asked.
     */
    public static void parserTimeOffsetXml(String cityAndCountryName, String latitude, String longitude, OnResult onResult) {
        boolean find = false;

        //先从数据库中读，读不到，再从文件中读，再读不到，就读取网络
        try {
            // Only the three offset columns are loaded, and only the first matching row is used.
            List<CityIndexItem> temp =  DataSupport.select("rawOffset", "gmtOffset", "dstOffset")
                    .where("cityAndCountryName = ?", cityAndCountryName)
                    .find(CityIndexItem.class);
            if (temp.size() > 0) {
                CityIndexItem data = temp.get(0);
                if (onResult != null) {
                    Log.d(TAG, "parserTimeOffsetXml: 从数据库中获取到了数据");
                    // A row counts only if it has a non-empty rawOffset and a callback exists;
                    // otherwise the search falls through to the XML resource.
                    if (!TextUtils.isEmpty(data.getRawOffset())) {
                        onResult.onResult(data.getGmtOffset(), data.getRawOffset(), data.getDstOffset());
                        Log.d(TAG, "parserTimeOffsetXml: " + data.getRawOffset());
                        return;

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            XmlResourceParser xmlResourceParser
                    = WorldClockApplication.getContext().getResources().getXml(R.xml.coordinates_time_offset);
            // The first next() moves off the start-of-document event before the loop reads event
            // types.
            xmlResourceParser.next();
            int eventType = xmlResourceParser.getEventType();
            String timezoneId = null;
            String gmtOffset = null;
            String rawOffset = null;
            String dstOffset = null;
            String lat = null;
            String lng = null;
            // Child tag texts are remembered as the walk goes, and each closing city tag then
            // compares the last-seen lat and lng with the requested ones.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    if (xmlResourceParser.getName().equals("timezoneId")) {
                        timezoneId = xmlResourceParser.nextText();
                    } else if (xmlResourceParser.getName().equals("gmtOffset")) {
                        gmtOffset = xmlResourceParser.nextText();
                    } else if (xmlResourceParser.getName().equals("rawOffset")) {
                        rawOffset = xmlResourceParser.nextText();
                    } else if (xmlResourceParser.getName().equals("dstOffset")) {
                        dstOffset = xmlResourceParser.nextText();
                    } else if (xmlResourceParser.getName().equals("lat")) {
                        lat = xmlResourceParser.nextText();
                    } else if (xmlResourceParser.getName().equals("lng")) {
                        lng = xmlResourceParser.nextText();
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    if (xmlResourceParser.getName().equals("city")) {
                        if (lat != null && lng != null) {
                            double newLat = Double.parseDouble(lat);
                            double newLng = Double.parseDouble(lng);
                            // The comparison is on parsed doubles, so "40.70" matches "40.7" but
                            // any rounding difference does not; an offset tag never seen is passed
                            // as null.
                            if (newLat == Double.parseDouble(latitude) && newLng == Double.parseDouble(longitude)) {

                                Log.d(TAG, "parserTimeOffsetXml: 从xml文件中获取到了数据" + gmtOffset + ", " + rawOffset + ", " + timezoneId);
                                if (onResult != null) {
                                    onResult.onResult(gmtOffset, rawOffset, dstOffset);
                                }

                                find = true;
                                // Leaving the loop with find set skips the network request.
                                break;
                            }
                        }
                    }
                }
                xmlResourceParser.next();
                eventType = xmlResourceParser.getEventType();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached when no city matched the coordinates or the XML step threw.
        if (!find) {
            Log.d(TAG, "parserTimeOffsetXml: 没有找到, 发送网络请求去查找");

            // Only success feeds the reply to parseXMLWithPull; onFailure does nothing, so the
            // caller then gets no callback.
            TimeZoneClient.fetchTimezone(latitude, longitude, new TimeZoneClient.TimeZoneCallback() {
                @Override
                public void onSuccess(String xmlData) {
                    Log.d(TAG, "onSuccess: 通过网络获取的数据" + xmlData);
                    parseXMLWithPull(xmlData, onResult);
                }

                @Override
                public void onFailure() {

                }
            });
        }
    }


    /**
     * Reports the offsets at the first closing timezone tag seen after a non-empty rawOffset, then
     * returns. gmtOffset and dstOffset stay empty strings if absent, and a parse error is printed
     * with no callback.
     */
    private static void parseXMLWithPull(String xmlData, OnResult onResult) {
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = factory.newPullParser();
            xmlPullParser.setInput(new StringReader(xmlData));
            int eventType = xmlPullParser.getEventType();
            String rawOffset = "";
            String dstOffset = "";
            String gmtOffset = "";
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // getName gives the tag name for start and end tags and null for text; the equals
                // calls tolerate that because the literal is the receiver.
                String nodeName = xmlPullParser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if ("rawOffset".equals(nodeName)) {
                            rawOffset = xmlPullParser.nextText();
                        } else if ("gmtOffset".equals(nodeName)) {
                            gmtOffset = xmlPullParser.nextText();
                        } else if ("dstOffset".equals(nodeName)) {
                            dstOffset = xmlPullParser.nextText();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // 结束一个timeZone标签时，回调结果
                        if ("timezone".equals(nodeName) && !TextUtils.isEmpty(rawOffset) && onResult != null) {
                            Log.d(TAG, "parseXMLWithPull: 从网络中获取到了数据");
                            onResult.onResult(gmtOffset, rawOffset, dstOffset);
                            return;
                        }
                        break;
                    default:
                        break;
                }
                eventType = xmlPullParser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All three sources pass the arguments in gmtOffset, rawOffset, dstOffset order, as unparsed
     * text.
     */
    public interface OnResult {
        void onResult(String gmtOffset, String rawOffset, String dstOffset);
    }
}
