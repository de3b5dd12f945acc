/*
 * Holds the shared constants and plain data holders for the ad web service calls. It has URL
 * patterns and function names that callers combine into request URLs, WebServiceFuncDO describing
 * one request for WebServiceConnect, and ResultDO with ItemDO carrying a parsed ad response. The
 * holders are non-static inner classes, so each is created through an outer instance, as in new
 * WebServiceDO().new ResultDO().
 */
package com.velvozo.ad;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * WebService的方法、物件，資料傳輸.
 */
public class WebServiceDO {

    /**
     * ParserAd makes WebServiceConnect parse the JSON into ResultDO and ParserFeeBack keeps the
     * raw text; ParserAppTrack matches neither branch, leaving the message empty.
     */
    public enum ParserType{
        ParserAd,  ParserFeeBack, ParserAppTrack
    }

    public static final String SERVER_URL = "http://cf.doublemax.net/delivery/?ad&zone=";
    /**
     * The {n} placeholders are filled by MessageFormat.format from its arguments by index.
     */
    public static final String SERVER_FEEBACK_URL = "http://cf.doublemax.net/delivery/?{0}&p={1}&device=android";
    /**
     * The placeholders are out of textual order: {0} takes the ad id, {1} the OS version and {2}
     * the device id, following argument order.
     */
    public static final String SERVER_FEEBACK_APP_TRACK_URL = "http://cf.doublemax.net/delivery/?apptrack&p={0}&deviceId={2}&plat=Android&v={1}";
    public static final String FEEBACK_IMPRE = "impre";
    public static final String FEEBACK_CLICK = "click";
    public static final String FEEBACK_ACTION_CLICK = "actionclick";
    /**
     * Used as FuncName and appended to the URL, so app track requests end in "apptrack".
     */
    public static final String FEEBACK_APP_TRACK = "apptrack";

    /**
     * WebServiceFuncDO
     */
    public class WebServiceFuncDO{
        /**
         * The POST goes to WebServiceUrl + FuncName with nothing between them, so this must end
         * where the function name can follow, such as with "&".
         */
        public String WebServiceUrl;
        public String FuncName;
        public ParserType ParserType;
        public boolean IsKeepCacheKey = false;
        /**
         * Starts as an empty list and is form-encoded as the POST body.
         */
        public List<BasicNameValuePair> lstParams = new ArrayList<BasicNameValuePair>();
    }

    /**
     * 回傳JSON的物件
     */
    public class ResultDO{
        /**
         * Both strings are read with getString, so their JSON keys must be present.
         */
        public String result;
        public String error_msg;
        /**
         * parserAd always sets this, with empty strings for absent keys.
         */
        public ItemDO item;
    }

    /**
     * 回傳JSON內的item
     */
    public class ItemDO{
        public String bannerCode;

        public String bannerName;

        public String bannerUrlType;

        public String bannerUrl;

        public String mediaType;

        public String bannerImage ;

        public String bannerHtmlUrl;

        public String bannerText ;

        public String hasAction ;

        public String actionName;

        public String actionText;

        public String actionText2;

        public String actionStartDate;

        public String actionEndDate;

        public String actionIcon;

        public String hasTrack;

        public String appID;

        public String icon;

        public String iconUrl;

        /**
         * The only numeric field; it is 0 when the key is missing.
         */
        public int bannerType;

    }

}
