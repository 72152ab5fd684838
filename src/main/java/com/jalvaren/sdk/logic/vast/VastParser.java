/*
 * Parses VAST XML strings with an XmlPullParser in two ways. One path reads a ServerTime element
 * and turns it into an expiry stamp two days later. The other walks Ad elements and fills a
 * VideoAds container. Both paths first turn the string into a UTF-8 byte stream through
 * toInputStream. parseVast keeps the current VideoAd, the current LineIconInfo and an
 * inside-Extensions flag as local state across parser events; child tags are copied onto the
 * current ad as their start tags arrive, and the ad is handed to VideoAds when its depth-2 end tag
 * closes. XML and IO failures are reported through the error flag and message on VideoAds rather
 * than thrown.
 */
package com.jalvaren.sdk.logic.vast;

import android.text.TextUtils;

import com.jalvaren.sdk.logic.HttpUtil;
import com.jalvaren.sdk.model.video.ImpressionInfo;
import com.jalvaren.sdk.model.video.LineIconInfo;
import com.jalvaren.sdk.model.video.LineTrackingInfo;
import com.jalvaren.sdk.model.video.VideoAd;
import com.jalvaren.sdk.model.video.VideoAds;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Packaged name: com.jalvaren.sdk.logic.vast
 */
public final class VastParser {

    //  xml 中获取服务器当前时间
    private static String parseServerTime(InputStream inputStream) {
        // Stays null unless a ServerTime element is found; if several appear, each overwrites the
        // result, so the last one wins. A failed date parse also yields null.
        String fDate = null;

        try{
            XmlPullParserFactory pullParserFactory;
            pullParserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = pullParserFactory.newPullParser();
            // The stream holds UTF-8 bytes from toInputStream, so the same charset is named here.
            parser.setInput(inputStream, "UTF-8");
            //  产生第一个事件
            int eventType = parser.getEventType();
            //  判断当前是否为文档结束事 件，如果不是，继续
            while (eventType != XmlPullParser.END_DOCUMENT) {

                switch (eventType) {
                    //  判断 当前的事件是否为文档开始事件
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    //  判断当前的事件是否为标签元素开始事件
                    case XmlPullParser.START_TAG:
                        String name = parser.getName();

                        if (name.equals("ServerTime")) {
                            // nextText leaves the parser on the ServerTime END_TAG, and the next()
                            // call at the bottom of the loop moves past it.
                            String sDate = parser.nextText();
                            fDate = calculateExpires(sDate);
                        }

                        break;
                    //  判断当前的事件是否为标签元素结束事件
                    case XmlPullParser.END_TAG:
                        parser.getName();

                        break;
                }

                //进入下一个元素并触发相应事件
                eventType = parser.next();
            }
        } catch (IOException e) {
            // IO and XML errors are only printed, and whatever fDate held at that point is
            // returned.
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }

        return fDate;
    }

    private static InputStream toInputStream(String vast) {
        try {
            // Encodes with UTF-8 to match the encoding both parsers pass to setInput; null comes
            // back only if that charset is unsupported.
            ByteArrayInputStream is = new ByteArrayInputStream(vast.getBytes("UTF-8"));
            return is;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    //  以服务器当前时间为基础，计算两天后的 expires
    private static String calculateExpires(final String iDate){
        // Expects text shaped like yyyy-MM-ddTHH:mm:ssZ; null or empty input returns null without
        // logging.
        String fDate = null;

        if (iDate != null && !iDate.equals("")) {
            // The T separator becomes a space and the trailing Z is dropped so the text fits the
            // yyyy-MM-dd HH:mm:ss pattern below.
            String tDate = iDate.replace("T", " ");
            tDate = tDate.replace("Z", "");
            // Parsing and formatting both use the device's default time zone, so the hour, minute
            // and second digits normally come back as read and only the date moves.
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            try {
                Date date = f.parse(tDate);

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                // Field 5 is Calendar.DATE, so two days are added and the month or year rolls over
                // as needed; for example, day 30 of a 31-day month becomes day 1 of the next
                // month.
                calendar.add(5, 2);  //  day

                Date date1 = calendar.getTime();

                f = new SimpleDateFormat("yyyyMMdd");
                String fDate1 = f.format(date1);

                f = new SimpleDateFormat("HHmmss");
                String fDate2 = f.format(date1);

                // Builds the compact form yyyyMMddTHHmmssZ; a time of 08:30:00 ends up as T083000Z
                // after the eight date digits.
                fDate = fDate1 + "T" + fDate2 + "Z";

            } catch (ParseException e) {
                // On a ParseException fDate stays null, and that null is what gets logged and
                // returned.
                e.printStackTrace();
            }

            HttpUtil.logDebug("video", "getExpires fDate=" + fDate);
        }

        return  fDate;
    }

    public final String parseServerTimeXml(final String vast) {
        // Null or empty input skips parsing and returns null.
        String nowTime = null;

        if (!TextUtils.isEmpty(vast)) {
            InputStream inputStream = toInputStream(vast);
            nowTime = parseServerTime(inputStream);
        }

        return nowTime;
    }

    //  xml PULL
    public final void parseVast(final String vast, VideoAds videoAds) {
        // Null or empty input returns at once without setting any error on videoAds.
        if(TextUtils.isEmpty(vast)) { return;}

        InputStream inputStream = toInputStream(vast);
        // A null container also returns silently, because there is nowhere to report an error.
        if ((videoAds == null) || (inputStream == null)) { return; }

        // True only between an Extensions start tag and its end tag; AppScore and EndCard are read
        // only while it is set.
        boolean isExtensions = false;

        // 获取实例
        XmlPullParserFactory pullParserFactory;

        try {
            pullParserFactory = XmlPullParserFactory.newInstance();
            // 获取xmlpull解析器
            XmlPullParser parser = pullParserFactory.newPullParser();
            // 设置输入流，编码
            parser.setInput(inputStream, "UTF-8");

            // videoAd is non-null only between an Ad start tag at depth 2 and its end tag, so
            // guarded tags outside an Ad are ignored. lineIcon lives from an Icon start tag to its
            // end tag.
            VideoAd videoAd = null;
            LineIconInfo lineIcon = null;

            // 获取事件类型
            int eventType = parser.getEventType();
            String tagName;

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        tagName = parser.getName();

                        // Depth 1 is the root element; any root other than VAST flags an error and
                        // stops parsing immediately.
                        if (1 == parser.getDepth() && (!tagName.equals("VAST"))) {
                            videoAds.setAdError(true);
                            videoAds.setAdErrorMessage("No vast!");
                            return;
                        }
                        HttpUtil.logDebug("video", "parserXMLPULL START_TAG:" + tagName + ",No:" + parser.getDepth());

                        // An Error element directly under the root flags the whole response and
                        // stops parsing; ads already handed to videoAds stay there.
                        if (tagName.equals("Error") && 2 == parser.getDepth()) {
                            videoAds.setAdError(true);
                            videoAds.setAdErrorMessage("vast is wrong!");
                            return;
                        }
                        //  AD
                        if (tagName.equals("Ad") && 2 == parser.getDepth()) {
                            videoAd = new VideoAd();
                            // Each new Ad clears the error flag, so a Wrapper error raised in an
                            // earlier Ad is cleared when another Ad follows.
                            videoAds.setAdError(false);

                            String sequence = parser.getAttributeValue(null, "sequence");
                            videoAd.setAdSequence(HttpUtil.parseInt(sequence));
                            String adId = parser.getAttributeValue(null, "id");
                            videoAd.setAdId(adId);
                        }

                        // A Wrapper inside an Ad (depth 3) flags an error but parsing goes on, and
                        // the ad is still handed over at its end tag.
                        if (tagName.equals("Wrapper") && 3 == parser.getDepth()) {
                            videoAds.setAdError(true);
                            videoAds.setAdErrorMessage("not support wrapper!");
                        }

                        //  AdSystem
                        if (tagName.equals("AdSystem") && videoAd != null) {
                            // 获取元素属性的第一种方式：根据属性的名称获取
                            String version = parser.getAttributeValue(null, "version");
                            // The version attribute must be read before nextText, because nextText
                            // moves the parser off the start tag and its attributes.
                            videoAd.setAdSystemVersion(version);
                            HttpUtil.logDebug("video", "parserXMLPULL version=" + version);
                            String adSystemName = parser.nextText(); // 获取文本信息
                            HttpUtil.logDebug("video", "parserXMLPULL nextText=" + adSystemName);
                            videoAd.setAdSystemName(adSystemName);
                        }

                        //  AdTitle
                        if (tagName.equals("AdTitle") && videoAd != null) {
                            String adTitle = parser.nextText(); // 获取文本信息
                            videoAd.setAdTitle(adTitle);
                        }

                        //   Description
                        if (tagName.equals("Description") && videoAd != null) {
                            String description = parser.nextText(); // 获取文本信息
                            videoAd.setDescription(description);
                        }

                        //  Impression
                        if (tagName.equals("Impression")) {
                            ImpressionInfo impression = new ImpressionInfo();
                            String impId = parser.getAttributeValue(null, "id");
                            impression.setId(impId);
                            String impUrl = parser.nextText(); // 获取文本信息
                            impression.setUrl(impUrl);
                            HttpUtil.logDebug("video", "parserXMLPULL UrlnextText=" + impUrl);

                            if (videoAd != null) {
                                videoAd.setImpression(impression);
                            }
                        }

                        //  Creative
                        if (tagName.equals("Creative") && videoAd != null) {
                            // Each Creative element passes its attributes to the same ad setters,
                            // whichever Creative it is.
                            String id = parser.getAttributeValue(null, "id");
                            videoAd.setCreativeId(id);
                            String apiFramework = parser.getAttributeValue(null, "apiFramework");
                            videoAd.setCreativeApiFramework(apiFramework);
                            String creativeADID = parser.getAttributeValue(null, "adID");
                            videoAd.setCreativeAdID(creativeADID);
                            String creativeSequence = parser.getAttributeValue(null, "sequence");
                            videoAd.setCreativeSequence(HttpUtil.parseInt(creativeSequence));
                        }

                        //  Linear.skipoffet
                        if (tagName.equals("Linear")) {
                            // skipoffset is optional; without it the ad's skip settings are left
                            // as they were.
                            String skipoffset = parser.getAttributeValue(null, "skipoffset");

                            if ((videoAd != null) && (skipoffset != null)) {
                                int offsetValue = 0;
                                // A % after at least one character marks a percentage, so "25%"
                                // splits to "25" and gives 25; other text such as "00:00:05" goes
                                // to parseDuration. A leading % falls to the duration branch.
                                if (skipoffset.indexOf("%")>0) {
                                    String[] percentValue = skipoffset.split("%");
                                    offsetValue = HttpUtil.parseInt(percentValue[0]);
                                } else {
                                    offsetValue = HttpUtil.parseDuration(skipoffset);
                                }

                                // True when the offset came from a percentage.
                                boolean offsetFormat = skipoffset.indexOf("%")>0;
                                HttpUtil.logDebug("video", "parserXMLPULL skipoffset offsetFormat=" + offsetFormat + ",offsetValue=" + offsetValue);
                                videoAd.setSkipOffset(offsetValue);
                                videoAd.setOffsetPercentType(offsetFormat);
                            }
                        }

                        //  Duration
                        if (tagName.equals("Duration")) {
                            // nextText runs before the ad check, so the parser always moves past
                            // the Duration text even when it is not stored.
                            String duration = parser.nextText();

                            if ((videoAd != null) && (duration != null)) {
                                int durationValue = HttpUtil.parseDuration(duration);
                                videoAd.setDuration(durationValue);
                            }
                        }

                        //MediaFile
                        if (tagName.equals("MediaFile") && videoAd != null) {
                            // Every attribute arrives as a string; only height and width go
                            // through parseInt. The URL is read last because nextText moves the
                            // parser off the tag.
                            String id = parser.getAttributeValue(null, "id");
                            videoAd.setVideoId(id);
                            String apiFramework = parser.getAttributeValue(null, "apiFramework");
                            videoAd.setVideoApiFramework(apiFramework);
                            String height = parser.getAttributeValue(null, "height");
                            videoAd.setVideoHeight(HttpUtil.parseInt(height));
                            String width = parser.getAttributeValue(null, "width");
                            videoAd.setVideoWidth(HttpUtil.parseInt(width));
                            String type = parser.getAttributeValue(null, "type");
                            videoAd.setVideoType(type);
                            String delivery = parser.getAttributeValue(null, "delivery");
                            videoAd.setVideoDelivery(delivery);
                            String url = parser.nextText(); // 获取文本信息
                            videoAd.setVideoUrl(url);
                        }

                        //  Linear.Tracking
                        if (tagName.equals("Tracking")) {
                            // One LineTrackingInfo is built per Tracking element, whatever its
                            // event, and it is attached only inside an Ad.
                            LineTrackingInfo tracking = new LineTrackingInfo();
                            String event = parser.getAttributeValue(null, "event");
                            tracking.setEvent(event);
                            String url = parser.nextText(); // 获取文本信息
                            HttpUtil.logDebug("video", "parserXMLPULL TRACKING=" + url);
                            tracking.setUrl(url);

                            if (videoAd != null) {
                                videoAd.setLineTracking(tracking);
                            }
                        }

                        //  VideoClicks.ClickThrough（Linear.VideoClicks.ClickThrough）
                        if (tagName.equals("ClickThrough") && videoAd != null) {
                            // The id attribute is taken before nextText, which leaves the start
                            // tag behind.
                            String id = parser.getAttributeValue(null, "id");
                            videoAd.setVideoClickThroughId(id);
                            String clickThrough = parser.nextText(); // 获取文本信息
                            videoAd.setVideoClickThroughUrl(clickThrough);
                        }

                        //  VideoClicks.ClickTracking（Linear.VideoClicks.ClickTracking）
                        if (tagName.equals("ClickTracking") && videoAd != null) {
                            String id = parser.getAttributeValue(null, "id");
                            videoAd.setVideoClickTrackingId(id);
                            String clickTracking = parser.nextText(); // 获取文本信息
                            videoAd.setVideoClickTrackingUrl(clickTracking);
                        }

                        //  VideoClicks.CustomClick（Linear.VideoClicks.CustomClick）
                        if (tagName.equals("CustomClick") && videoAd != null) {
                            String id = parser.getAttributeValue(null, "id");
                            videoAd.setVideoCustomClickId(id);
                            String customClick = parser.nextText(); // 获取文本信息
                            videoAd.setVideoCustomClickUrl(customClick);
                        }

                        //Icon
                        if (tagName.equals("Icon")) {
                            // A new icon is started even outside an Ad; it is attached to the ad
                            // only at the Icon end tag, which replaces any icon still in progress.
                            lineIcon = new LineIconInfo();

                            int iconWidth = HttpUtil.parseInt(parser.getAttributeValue(null, "width"));
                            lineIcon.setWidth(iconWidth);
                            int iconHeight = HttpUtil.parseInt(parser.getAttributeValue(null, "height"));
                            lineIcon.setHeight(iconHeight);
                            int iconXPosition = HttpUtil.parseInt(parser.getAttributeValue(null, "xPosition"));
                            lineIcon.setXPosition(iconXPosition);
                            int iconYPosition = HttpUtil.parseInt(parser.getAttributeValue(null, "yPosition"));
                            lineIcon.setYPosition(iconYPosition);
                            String iconProgram = parser.getAttributeValue(null, "program");
                            lineIcon.setProgram(iconProgram);

                            String iconOffset = parser.getAttributeValue(null, "offset");
                            lineIcon.setOffset(iconOffset);
                        }

                        //Icon.StaticResource
                        if (tagName.equals("StaticResource") && lineIcon != null) {
                            // The three resource kinds share resourceUrl; resourceType records
                            // which tag supplied it. A later resource tag inside the same Icon
                            // replaces both values.
                            lineIcon.setResourceType("StaticResource");

                            String iconResourceCreativeType = parser.getAttributeValue(null, "creativeType");
                            lineIcon.setResourceCreativeType(iconResourceCreativeType);
                            String iconResourceUrl = parser.nextText(); // 获取文本信息
                            lineIcon.setResourceUrl(iconResourceUrl);
                        }

                        //Icon.IFrameResource
                        if (tagName.equals("IFrameResource") && lineIcon != null) {
                            lineIcon.setResourceType("IFrameResource");

                            String iconResourceUrl = parser.nextText(); // 获取文本信息
                            lineIcon.setResourceUrl(iconResourceUrl);
                        }

                        //Icon.HTMLResource
                        if (tagName.equals("HTMLResource") && lineIcon != null) {
                            lineIcon.setResourceType("HTMLResource");

                            String iconResourceUrl = parser.nextText(); // 获取文本信息
                            lineIcon.setResourceUrl(iconResourceUrl);
                        }

                        //IconClicks.IconClickThrough
                        if (tagName.equals("IconClickThrough") && lineIcon != null) {
                            String iconClickThroughUrl = parser.nextText(); // 获取文本信息
                            lineIcon.setClickThroughUrl(iconClickThroughUrl);
                        }

                        //IconClicks.IconClickTracking
                        if (tagName.equals("IconClickTracking") && lineIcon != null) {
                            // The id is read before nextText for the same reason as the other
                            // click tags.
                            String id = parser.getAttributeValue(null, "id");
                            lineIcon.setClickTrackingId(id);
                            String clickTrackingUrl = parser.nextText(); // 获取文本信息
                            lineIcon.setClickTrackingUrl(clickTrackingUrl);
                        }

                        // Sets the gate checked by the AppScore and EndCard branches below.
                        if (tagName.equals("Extensions")) { isExtensions = true;}

                        //  AppScore
                        if (tagName.equals("AppScore") && videoAd != null) {
                            if (isExtensions) {
                                String appScore = parser.nextText();

                                float scoreFloat = 0;
                                if (!TextUtils.isEmpty(appScore)) {
                                    // Only digit strings are accepted, so "4" gives 4.0 while
                                    // "4.5" or "-1" leave the score at 0.
                                    if (appScore.matches("[0-9]*")) {
                                        scoreFloat = Float.parseFloat(appScore);
                                    }
                                }
                                // The score is written even when it stays at 0, so a malformed
                                // AppScore resets any earlier value.
                                videoAd.setAppScore(scoreFloat);
                            }
                        }

                        //  EndCard
                        if (tagName.equals("EndCard") && videoAd != null) {
                            if (isExtensions) {
                                String endCard = parser.nextText(); // 获取文本信息

                                // Text other than true or false (any case) leaves the end-card
                                // setting untouched.
                                if (endCard.equalsIgnoreCase("true")) {
                                    videoAd.setEndCard(true);
                                }

                                if (endCard.equalsIgnoreCase("false")){
                                    videoAd.setEndCard(false);
                                }
                            }
                        }

                        break;

                    case XmlPullParser.END_TAG:
                        tagName = parser.getName();
                        HttpUtil.logDebug("video", "parserXMLPULL END_TAG:" + tagName + ",No:" + parser.getDepth());

                        // Closing an Ad at depth 2 hands the current ad to the container and
                        // clears it, so tags that follow no longer reach that ad.
                        if (tagName.equals("Ad") && 2 == parser.getDepth()) {
                            if (videoAds != null) {
                                videoAds.setVideoAd(videoAd);
                            }

                            videoAd = null;
                        }

                        // The finished icon is attached at its end tag; an Icon that closes
                        // outside an Ad is discarded.
                        if (tagName.equals("Icon")) {

                            if (videoAd != null) {
                                videoAd.setLineIcon(lineIcon);
                            }

                            lineIcon = null;
                        }

                        // Leaving Extensions closes the gate, so later AppScore or EndCard tags
                        // are skipped.
                        if (tagName.equals("Extensions")) { isExtensions = false;}
                        break;
                    case XmlPullParser.TEXT:
                        break;
                    default:
                        break;
                }
                // After a nextText call the parser already sits on that element's END_TAG, so this
                // next() skips it and the END_TAG branch never sees those elements.
                eventType = parser.next();

            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            // Malformed XML flags the response, but ads handed over before the failure remain in
            // videoAds.
            videoAds.setAdError(true);
            videoAds.setAdErrorMessage("vast is wrong!");
        } catch (IOException e) {
            e.printStackTrace();
            // Read failures are reported with the same message as malformed XML.
            videoAds.setAdError(true);
            videoAds.setAdErrorMessage("vast is wrong!");
        }
    }
}
