/*
 * Holds app-wide constants: server endpoint URLs, store and web links for this app and several
 * others, and durations in milliseconds. Every field is public static and not final, so any code
 * can reassign it. The endpoint strings are joined once, when the class is initialised, so
 * changing apiBaseUrl afterwards does not change them. Fields are initialised in the order
 * written, which is why each derived value comes after the values it uses.
 */
package com.ellezo.salt.utils;

public abstract class Definitions {
    public static String packageName = "com.ellezo.salt";

    public static String apiBaseUrl = "http://photoapp.example/api/";

    /**
     * Each endpoint is apiBaseUrl with a path appended; getFramesUrl, for example, is apiBaseUrl
     * followed by "getFrames".
     */
    public static String getFramesUrl = Definitions.apiBaseUrl + "getFrames";
    public static String signupUrl = Definitions.apiBaseUrl + "signup";
    public static String loginUrl = Definitions.apiBaseUrl + "login";
    public static String deleteFramesUrl = Definitions.apiBaseUrl + "deleteFrames";
    public static String uploadImageUrl = Definitions.apiBaseUrl + "uploadImage";
    public static String logAppEventUrl = Definitions.apiBaseUrl + "logAppEvent";
    public static String sendErrorLogsUrl = Definitions.apiBaseUrl + "sendErrorLogs";
    public static String getResetPasswordCodeUrl = Definitions.apiBaseUrl + "getResetPasswordCode";
    public static String resetPasswordUrl = Definitions.apiBaseUrl + "resetPassword";
    public static String editUserUrl = Definitions.apiBaseUrl + "editUser";

    public static String websiteUrl = "http://photoapp.example/";

    /**
     * The market: form names the store listing by package id. The https form below points to the
     * same listing on the web.
     */
    public static String saltMarketUrl = "market://details?id=com.ellezo.salt";

    public static String saltPlayStoreUrl = "https://play.google.com/store/apps/details?id=com.ellezo.salt";

    public static String logoMakerMarketUrl = "market://details?id=com.logomaker.app";

    public static String logoMakerPlayStoreUrl = "https://play.google.com/store/apps/details?id=com.logomaker.app";

    public static String logoMakerPackage = "com.logomaker.app";

    public static String logoMakerShareLink = "https://logolink.example/V9Hh";

    public static String posterMakerPackage = "com.postermaker.app";

    public static String posterMakerMarketUrl = "market://details?id=com.postermaker.app";

    public static String posterMakerPlayStoreUrl = "https://play.google.com/store/apps/details?id=com.postermaker.app";

    public static String linkInBioMarketUrl = "market://details?id=link.in.bio";

    public static String linkInBioPlayStoreUrl = "https://play.google.com/store/apps/details?id=link.in.bio";

    public static String youtubeUrl = "https://youtu.be/KeKwuqGj6-c?si=cUUSYeWM7mVBiNjf";

    public static long millisPerSecond = 1000;

    /**
     * Each duration is built from the one before it: a minute is 60,000, an hour 3,600,000, a day
     * 86,400,000 and a week 604,800,000. Thirty days is 2,592,000,000, which is beyond the int
     * range, so long is required.
     */
    public static long minuteMillis = millisPerSecond * 60;
    public static long hourMillis = minuteMillis * 60;
    public static long dayMillis = hourMillis * 24;
    public static long weekMillis = dayMillis * 7;
    public static long thirtyDayMillis = dayMillis * 30;
    /**
     * Holds the same value as weekMillis, 604,800,000.
     */
    public static long weekInMillis = weekMillis;

    public static long valueOne = 1;
    public static long valueThree = 3;
    public static long valueFour = 4;
    public static long valueFive = 5;
    public static long valueSix = 6;

    /**
     * weekAliasMillis equals weekMillis, and thirtyDayAliasMillis equals thirtyDayMillis.
     */
    public static long weekAliasMillis = Definitions.weekMillis;
    /**
     * Two weeks is 1,209,600,000.
     */
    public static long twoWeekMillis = Definitions.weekMillis * 2;
    public static long thirtyDayAliasMillis = Definitions.thirtyDayMillis;

    /**
     * Sixty days is 5,184,000,000, which also needs a long.
     */
    public static long sixtyDayMillis = Definitions.dayMillis * 60;
}
