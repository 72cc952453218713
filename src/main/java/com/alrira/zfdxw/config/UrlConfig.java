/*
 * Builds API endpoint URLs by joining the base URL, a version segment and one of the path
 * constants. For example, getV1URL(URL_PATH_Update) yields BASE_URL + "/v1/update", and getV2URL
 * with the same path gives "/v2/update".
 */
package com.alrira.zfdxw.config;

public class UrlConfig {
    public static final String BASE_URL = "http://api.sms-app.example";

    public static final String URL_PATH_Home_ViewPager = "home_viewpager";
    public static final String URL_PATH_Feedback = "feedback";
    public static final String URL_PATH_Update = "update";
    public static final String URL_PATH_Duan_Xin_List = "duan_xin_list";
    public static final String URL_PATH_Crash_Logs = "crash_logs";
    public static final String URL_PATH_Duan_Xin_Ding = "duan_xin_ding";
    public static String getV1URL(String urlPath){
        return BASE_URL + "/v1/" + urlPath;
    }

    public static String getV2URL(String urlPath){
        return BASE_URL + "/v2/" + urlPath;
    }
}
