/*
 * Sends named events, event parameters and user properties to Facebook's AppEventsLogger and
 * Firebase Analytics through static methods. The nested enums hold the fixed strings that are
 * sent: Event holds event names, EventParams holds Bundle keys, EventValues holds origin values,
 * and Property and PropertyValues hold user properties. Events go through two private helpers that
 * pass the same name, and an optional Bundle, to both SDKs, while user properties go to Firebase
 * only. Callers either use a dedicated method such as logSubsStartTrial or chain
 * builder(context).setEvent(...).send().
 */
package com.ellezo.salt.utils;

import android.content.Context;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import timber.log.Timber;

/**
 * Analytics helper class, contains all setup to quickly send data to analytics sources.
 * FIREBASE and FACEBOOK analytics are currently supported.
 */
public abstract class Analytics {

    /**
     * Each constant's string is the event name passed unchanged to both SDKs; the Java constant
     * name itself is never sent.
     */
    @SuppressWarnings("unused")
    public enum Event {
        TestEvent("test_event"),
        PurchaseClicked("purchase_clicked"),
        PurchaseFinished("purchase_finished"),
        ConsumeCredit("consume_credit"),
        ExportImage("export_image"),
        ExportImageFree("export_image_free"),
        ExportImagePremium("export_image_premium"),
        Rate("rate"),
        TemplateClicked("template_clicked"),
        ShareImage("share_image"),
        MainBtnClicked("main_btn"),
        ShareApp("share_app"),
        SubsStartTrial("subs_start_trial"),
        SubsStartPay("subs_start_pay"),
        LogoMakerPromoChristmas("logo_maker_promo_christmas"),
        LogoMakerPromoNewYear("logo_maker_promo_new_year"),
        Subs3Months("subs_months_3"),
        Subs6Months("subs_months_6"),
        Subs9Months("subs_months_9"),
        Subs12Months("subs_months_12"),
        ExitedSubsPromoScreen("exited_subs_promo_screen"),
        SubsScreenHalfOff("subs_screen_half_off"),
        SubsScreenHalfOffClick("subs_screen_half_off_click"),
        SubsScreenIntroductory("subs_screen_introductory"),
        SubsScreenIntroductoryClick("subs_screen_introductory_click"),

        PromoLinkButtonClick("link_promo_button_pressed"),
        PromoLinkShownAuto("link_promo_shown_auto"),
        PromoLinkShownUserChoice("link_promo_shown_button");

        String value;

        Event(String value) {
            this.value = value;
        }

        String getValue() {
            return value;
        }
    }

    /**
     * Keys used inside event Bundles; Value and Currency are the same strings that
     * logSubsStartTrial writes as literals.
     */
    public enum EventParams {
        ProductId("product_id"),
        Value("value"),
        Currency("currency"),
        Origin("origin"),
        Count("count");

        String value;

        EventParams(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Strings that logSubsStartTrial writes under the Origin parameter key.
     */
    public enum EventValues {
        ImageDraft("image_draft"),
        ImageWatermarked("image_watermark"),
        ImageFree("image_free"),
        ImagePremium("image_premium"),
        CreateLogo("create_logo"),
        RatePromo("rate_promo"),
        AppSalt("app_salt"),
        Template("template"),
        Create("create"),
        Drafts("drafts"),
        IntroScreen("intro_screen"),
        MainMenu("main_menu"),
        Promo("promo"),
        ActionExport("action_export")
        ;
        String value;

        EventValues(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Values for the Subscribed user property; AnalyticsHelper.reportSubscriptionProperty picks
     * one from auto-renew state, SKU period and purchase date.
     */
    public enum PropertyValues {
        True("true"),
        SubscribedWeekly("subscribed_weekly"),
        SubscribedMonthly("subscribed_monthly"),
        SubscribedYearly("subscribed_yearly"),
        SubscribedWeeklyTrial("subscribed_weekly_trial"),
        SubscribedMonthlyTrial("subscribed_monthly_trial"),
        SubscribedYearlyTrial("subscribed_yearly_trial"),
        UnSubscribed("unsubscribed"),
        UnSubscribedWeeklyTrial("unsubscribed_weekly_trial"),
        UnSubscribedMonthlyTrial("unsubscribed_monthly_trial"),
        UnSubscribedYearlyTrial("unsubscribed_yearly_trial"),
        UnSubscribedWeekly("unsubscribed_weekly"),
        UnSubscribedMonthly("unsubscribed_monthly"),
        UnSubscribedYearly("unsubscribed_yearly"),
        ;
        String value;

        PropertyValues(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        /**
         * Reverse lookup that ignores case, so "Subscribed_Monthly" maps to SubscribedMonthly;
         * null or any unknown string falls back to UnSubscribed instead of throwing as valueOf
         * would.
         */
        public static PropertyValues getPropertyValuesFromValue(String value) {
            for (PropertyValues propertyValues : PropertyValues.values()) {
                if (propertyValues.getValue().equalsIgnoreCase(value)) {
                    return propertyValues;
                }
            }
            return UnSubscribed;
        }
    }

    /**
     * Keys passed to Firebase setUserProperty.
     */
    public enum Property {
        SuperTester("super_tester"),
        Subscribed("subscribed");
        String value;

        Property(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Logs a parameterless event to both SDKs: to Facebook through a new AppEventsLogger for this
     * context, and to Firebase through its shared instance with a null parameter Bundle.
     */
    private static void logEvent2(Context context, String event) {
        AppEventsLogger.newLogger(context).logEvent(event);
        FirebaseAnalytics.getInstance(context).logEvent(event, null);
    }

    /**
     * Works like logEvent2, but the same Bundle instance is handed to both SDKs.
     */
    private static void logEventWithBundle(Context context, String event, Bundle object) {
        AppEventsLogger.newLogger(context).logEvent(event, object);
        FirebaseAnalytics.getInstance(context).logEvent(event, object);
    }

    /**
     * Builds a Bundle with product id, price as a long, currency and origin, then logs
     * subs_start_trial; eventValue's string is read unconditionally, so it cannot be null.
     */
    public static void logSubsStartTrial(Context context, String product, long value, String currency, EventValues eventValue) {
        Timber.d("Sending event SubsStartTrial %s", Event.SubsStartTrial.getValue());

        String event = Event.SubsStartTrial.getValue();

        Bundle object = new Bundle();
        object.putString(EventParams.ProductId.getValue(), product);
        object.putLong("value", value);
        object.putString("currency", currency);
        object.putString(EventParams.Origin.getValue(), eventValue.getValue());

        logEventWithBundle(context, event, object);
    }


    /**
     * Sets only a Firebase user property; Facebook receives nothing here. For example, Subscribed
     * with SubscribedYearly sends key "subscribed" with value "subscribed_yearly".
     */
    public static void setUserProperty(Context context, Property property, PropertyValues propertyValues) {
        String val = propertyValues.getValue();
        FirebaseAnalytics.getInstance(context).setUserProperty(property.getValue(), val);
    }


    /**
     * Each call returns a new builder bound to this context, for one event.
     */
    public static AnalyticsBuilder builder(Context context) {
        return new AnalyticsBuilder(context);
    }

    /**
     * AnalyticsBuilder is used to construct and send analytics data
     */
    public static class AnalyticsBuilder {
        private Context context;
        private Event event;
        /**
         * Only send reads bundle; while it is null the event goes out without parameters.
         */
        private Bundle bundle;

        AnalyticsBuilder(Context context) {
            this.context = context;
        }

        public AnalyticsBuilder setEvent(Event event) {
            this.event = event;
            return this;
        }

        /**
         * Sends the query
         */
        public void send() {
            // A null bundle takes the parameterless path, so Firebase gets null rather than an
            // empty Bundle; setEvent must come first, or event.getValue() throws.
            if (bundle == null) {
                Analytics.logEvent2(context, event.getValue());
            } else {
                Analytics.logEventWithBundle(context, event.getValue(), bundle);
            }
        }
    }

}
