/*
 * Looks up a city's GMT, raw and DST offsets through up to three stages: a database query by the
 * combined name, then a scan of the bundled XML resource by exact coordinates, then a network
 * request whose XML reply is parsed. The first stage that finds data reports it through
 * TimeOffsetCallback and stops the later stages. If every stage fails, including a network
 * failure, the callback is never called.
 */
package com.mellario.linkworldclock.timezone;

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

/**
 * desc:解析本地响应的时区
 */

public class TimeOffsetParser {
    private static final String TAG = TimeOffsetParser.class.getName();
    public interface TimeOffsetCallback{
        /**
         * The three offsets are passed on as the raw strings held in the database or XML, without
         * any parsing.
         */
        void onTimeOffset(String gmtOffset,String rawOffset,String dstOffset);
    }


    public static void getTimeOffset(String countryAndCityName, String cityLa, String cityLo, TimeOffsetCallback callback){
        /**1.从数据库中读取*/
        try {
            // Only these three columns are selected, so the other fields of the returned items are
            // left unset; when several rows match, the first one is used.
            List<CityIndexItem> dataDocument=  DataSupport.select("rawOffset","gmtOffset","dstOffset").where("cityAndCountryName = ?",countryAndCityName)
                    .find(CityIndexItem.class);
            if (dataDocument.size()>0){
                CityIndexItem cityIndexItem=dataDocument.get(0);
                if (callback!=null){
                        Log.d(TAG, "parserTimeOffsetXml: 从数据库中获取到了数据");
                        // A null or empty rawOffset counts as no record and falls through to the
                        // XML stage; a null callback also falls through.
                        if (!TextUtils.isEmpty(cityIndexItem.getRawOffset())){
                            callback.onTimeOffset(cityIndexItem.getGmtOffset(),cityIndexItem.getRawOffset(),cityIndexItem.getDstOffset());
                            Log.d(TAG, "parserTimeOffsetXml: "+cityIndexItem.getRawOffset());
                            return;}}
            }
        } catch (Exception e) {
            // Database errors are only logged, and the XML stage still runs.
            e.printStackTrace();
        }

        boolean parserSuccess=false;
        /**2.如果数据库找不到的话，才从本地xml中读取*/
        try {
            XmlResourceParser xmlPullParser = WorldClockApplication.getAppContext().getResources()
                    .getXml(R.xml.coordinates_time_offset);
            // Moves off START_DOCUMENT so the loop begins at the first element.
            xmlPullParser.next();
            int eventType = xmlPullParser.getEventType();
            String timezoneId=null;
            String gmtOffset=null;
            String rawOffset=null;
            String dstOffset=null;
            String lat=null;
            String lng=null;
            // Each nextText() leaves the parser on that element's END_TAG, and the next() at the
            // bottom moves past it. The event type is then re-read here.
            for (; eventType != XmlPullParser.END_DOCUMENT; eventType = xmlPullParser.getEventType()) {
                if (eventType==XmlPullParser.START_TAG) {
                    if (xmlPullParser.getName().equals("timezoneId")) {
                        timezoneId = xmlPullParser.nextText();
                    } else if (xmlPullParser.getName().equals("gmtOffset")) {
                        gmtOffset = xmlPullParser.nextText();
                    } else if (xmlPullParser.getName().equals("rawOffset")) {
                        rawOffset = xmlPullParser.nextText();
                    } else if (xmlPullParser.getName().equals("dstOffset")) {
                        dstOffset = xmlPullParser.nextText();
                    } else if (xmlPullParser.getName().equals("lat")) {
                        lat = xmlPullParser.nextText();
                    } else if (xmlPullParser.getName().equals("lng")) {
                        lng = xmlPullParser.nextText();
                    }
                } else if (eventType==XmlPullParser.END_TAG && xmlPullParser.getName().equals("city")
                        && lat!=null && lng!=null){
                    // The test runs at each closing city tag, once that city has supplied both
                    // coordinates. Matching uses exact double equality, so "31.23" and "31.230"
                    // match, while 31.2301 does not.
                    double latValue = Double.parseDouble(lat);
                    double lngValue = Double.parseDouble(lng);
                    // If cityLa or cityLo is null or not a number, parseDouble throws; the
                    // exception is caught below and the network stage runs.
                    if (latValue == Double.parseDouble(cityLa) && lngValue == Double.parseDouble(cityLo)){
                        Log.d(TAG, "parserTimeOffsetXml: 从xml文件中获取到了数据"+gmtOffset+", "+rawOffset+", "+timezoneId);
                        if (callback!=null) callback.onTimeOffset(gmtOffset, rawOffset, dstOffset);
                        // Set even when the callback is null, which still prevents the network
                        // request.
                        parserSuccess=true;
                        break;
                    }
                }
                xmlPullParser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!parserSuccess){
            /**3.发送网络请求*/
            Log.d(TAG, "parserTimeOffsetXml: 没有找到, 发送网络请求去查找");
            // onFailure does nothing, so on a failed request the caller's callback is never
            // called.
            TimezoneFetcher.fetchTimezone(cityLa, cityLo, new TimezoneFetcher.TimezoneCallback() {
                @Override
                public void onSuccess(String data) {
                    Log.d(TAG, "onSuccess: 通过网络获取的数据"+data);
                    // Parses the response body and reports through the same callback.
                    parseXmlWithPull(data,callback);
                }

                @Override
                public void onFailure() {

                }
            });
        }
   }

    /**解析网络响应中的xml数据*/
    private static void parseXmlWithPull(String xmlData, TimeOffsetCallback callback) {
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = factory.newPullParser();
            xmlPullParser.setInput(new StringReader(xmlData));
            int eventType = xmlPullParser.getEventType();
            // Start as empty strings, so a reply without gmtOffset or dstOffset passes "" instead
            // of null.
            String rawOffset="",gmtOffset="",dstOffset="";
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // getName() is null for text events; calling equals on the literal makes those
                // events simply not match.
                String nodeName = xmlPullParser.getName();
                switch (eventType) {
                    // 开始解析某个结点
                    case XmlPullParser.START_TAG: {
                        if ("rawOffset".equals(nodeName)) {
                            rawOffset = xmlPullParser.nextText();
                        } else if ("gmtOffset".equals(nodeName)) {
                            gmtOffset = xmlPullParser.nextText();
                        } else if ("dstOffset".equals(nodeName)) {
                            dstOffset = xmlPullParser.nextText();
                        }
                        break;
                    }
                    // 完成解析某个结点
                    case XmlPullParser.END_TAG: {
                        // Reports only when the closing timezone tag arrives with a non-empty
                        // rawOffset; the return stops after the first report.
                        if ("timezone".equals(nodeName)) {
                            if (!TextUtils.isEmpty(rawOffset)) {
                                if (callback!=null) {
                                    Log.d(TAG, "parseXMLWithPull: 从网络中获取到了数据");
                                    callback.onTimeOffset(gmtOffset, rawOffset, dstOffset);
                                    return;
                                }
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
                // After nextText() the parser sits on END_TAG, so this next() moves to the event
                // after the element.
                eventType = xmlPullParser.next();
            }
        } catch (Exception e) {
            // Malformed XML is only logged, and the callback is not called.
            e.printStackTrace();
        }
    }
}
