/*
 * Holds app-wide static settings: an auth key, platform and app version codes, a branch id, and a
 * checkout platform name.
 */
package com.lanlenia.mania.wurfels.helper;

public class Constants {

    public static String auth_key = "YOUR_AUTH_KEY";
    public static String platform = "2";
    public static String appVersion="2";
    public static String branchId = "";
    public static String platformCheckOut="android";

}
