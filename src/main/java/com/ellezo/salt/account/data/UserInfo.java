package com.ellezo.salt.account.data;

public class UserInfo {

    public static final String TABLE = "users";

    public enum RegistrationType {
        Email,
        Facebook
    }

    public static final String EMAIL = "email";
    public static final String FB_ID = "fb_id";
    public static final String USER_NAME = "user_name";
    public static final String IMEI = "imei";
    public static final String COUNTRY = "country";
    public static final String LOCALE = "locale";

    //date - free trial end date
    public static final String FREE_TRIAL_END_DATE = "free_trial_end_date";

    //date - subscription start date
    public static final String SUBSCRIPTION_START_DATE = "subscription_start_date";

    //date - active subscription date
    public static final String SUBSCRIPTION_ACTIVE_DATE = "subscription_active_date";

    //string - registration type
    public static final String REGISTRATION_TYPE = "registration_type";

    //category id this user is related to
    public static final String CATEGORY_ID = "category_id";

    //name of the category this user is related to
    public static final String CATEGORY_NAME = "category_name";
}
