/*
 * Sends analytics events to Firebase Analytics. trackEvent builds a fresh Bundle on each call,
 * sets its category to the name of Category.Event, and adds a label only when one is given. It
 * then logs the Bundle under the Event constant's name through the FirebaseAnalytics instance for
 * AppLoader's application context. The one-argument overload is the same call with a null label.
 * Only name() strings reach Firebase, so the spelling of each Event constant is the event name
 * seen in reports, and that of Category.Event is the category every event carries.
 */
package com.ellezo.salt.utils;

import android.os.Bundle;

import com.ellezo.salt.AppLoader;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * The app's event tracking: each event goes to Firebase Analytics under its constant's name, with
 * its category and an optional label.
 */
public abstract class GA {

    /**
     * Renaming a constant changes its name() string. Reordering the constants changes their ordinal().
     */
    public enum Category
        {
            /**
             * This is the constant trackEvent sends as the category value, so renaming it changes
             * the category on every event.
             */
            Event,
            FaqView,
            SharePictureMedium,
            ShareFrameLinkMedium,
            ShareAppMedium
        }

    /**
     * Constant names are identifiers as spelled. Renaming one changes name(), and valueOf() for the
     * old string then throws.
     */
    public enum Event {
            /**
             * Firebase accepts event names of at most 40 letters, digits and underscores that
             * start with a letter. The longest names here, such as
             * ClickOnBusinessCategoryNotBusinessBtn at 37 characters, fit, and a new constant must
             * fit too.
             */
            FacebookLoginSuccess,
            FacebookLoginError,
            EmailLoginSuccess,
            EmailLoginError,
            UploadScreen,
            SuccessfulUpload,
            FailedUpload,
            SawVideo,
            GoToEditScreen,
            UserGrid,
            UserEditedPicture,
            SaveLogo,
            TakePictureFront,
            TakePictureBackWFlash,
            TakePictureBackWoFlash,
            SuccessfulGalleryUpload,
            FailedGalleryUpload,
            ScrollImageStrip,
            ClickOnPictureInImageStrip,
            ChangeImageInEditModeGallaryPicture,
            ChangeImageInEditModeTakenPicture,
            SaveImageInEditMode,
            DeleteImageInEditMode,
            GoBackToCameraInEditMode,
            ShareInEditMode,
            AddTextToFbShare,
            FbShare,
            ClickOnOtherShare,
            ClickOnMostShare,
            ClickOnLastShare,
            ClickOnDone,
            ClickOnMenu,
            ClickOnSendUsFeedback,
            ClickOnAboutSalt,
            ClickOnLogout,
            ClickOnUploadImage,
            ClickOnContextMenu,
            ClickOnEditInContextMenu,
            ClickOnDeleteInContextMenu,
            TakePictureBackWFlashAuto,
            ClickOnFaq,
            ScreenAbout,
            ClickOnShareInContextMenu,
            ClickOnShareAppInMainMenu,
            ClickOnFollowUsInMainMenu,
            ClickOnAboutSaltInMainMenu,
            ClickOnNewInContextMenu,
            ClickOnNewInMenu,
            ClickOnNewInNoFramesView,
            ClickOnCapture,
            ClickOnFlashMode,
            ClickOnRotateCamera,
            ClickOnBrowseImage,
            ClickOnCameraGrid,
            /**
             * The Faq_ prefix and its underscore are part of the logged name, so for example
             * Faq_WhatIsSalt is sent exactly as spelled.
             */
            Faq_WhatIsSalt,
            Faq_SomethingIsntWorking,
            Faq_WhatFormats,
            Faq_WhatSizeLogo,
            Faq_CanUploadMoreThanOneImage,
            Faq_HowDesignIntoApp,
            Faq_CanHaveMoreThanOneDesign,
            Faq_HowOthersMyDesign,
            Faq_DontHaveLogo,
            Faq_DesignDontLookGood,
            Faq_CanDeleteDesign,
            Faq_LowResolution,
            Faq_CanImportGallery,
            Faq_WhatBestSizePhoto,
            Faq_CanResizePhoto,
            Faq_CanProfessionalCamera,
            Faq_WhereCanShare,
            Faq_HowShareOnFacebookWall,
            ClickOnFaqShowHelpAgain,
            /**
             * These names equal GA$Category constants plus a trailing underscore. The underscore keeps
             * them separate constants of this enum.
             */
            SharePictureMedium_,
            ShareFrameLinkMedium_,
            ShareAppMedium_,
            FirstAppUseNormal,
            ClickOnFacebookSignin,
            ClickOnFacebookSignupBtn,
            ClickOnFacebookLoginBtn,
            ClickOnSignupBtn,
            ClickOnLoginBtn,
            ClickOnMoveToLoginBtn,
            ClickOnForgotPasswordBtn,
            ClickOnResetPasswordBtn,
            ClickOnUploadLogoSelectBtn,
            ClickOnUploadLogoNextBtn,
            ClickOnAdjustLogoNextBtn,
            ClickOnAboutWebsiteBtn,
            ClickOnAboutInstagramBtn,
            ClickOnAboutFacebookBtn,
            ClickOnFollowUsInstagramBtn,
            ClickOnFollowUsFacebookBtn,
            ClickOnFollowUsNoThanksBtn,
            ClickOnBusinessCategoryNotBusinessBtn,
            ClickOnBusinessCategoryOkBtn,
            ClickOnRateUsRemindMeLaterBtn,
            ClickOnRateUsOkBtn,
            ClickOnRateUsInStoreRemindMeLaterBtn,
            ClickOnRateUsInStoreOkBtn,
            ClickOnShouldImproveRemindMeLaterBtn,
            ClickOnShouldImproveOkBtn,
            /**
             * Star counts are zero-padded to two digits, 01 to 05. Any new rating constant should keep
             * that format.
             */
            ClickOnRateUs01StarsBtn,
            ClickOnRateUs02StarsBtn,
            ClickOnRateUs03StarsBtn,
            ClickOnRateUs04StarsBtn,
            ClickOnRateUs05StarsBtn,
            AdjustLogoEditedLogo,

            /**
             * Screen-prefixed constants are plain events like the rest; trackEvent gives them no
             * special parameters.
             */
            ScreenSignup,
            ScreenLogin,
            ScreenForgotPassword,
            ScreenUploadLogo,
            ScreenAdjustLogo,
            ScreenCamera,
            ScreenCavas,
            ScreenEdit,
            ScreenShare,
            ScreenFaq,
            ScreenRateUs,
            ScreenBusinessCategory,
            AppStartedShareImageThroughSalt,
            AppStartedOpenLogoLink,
            StartGuestLogin,
            StickerMarketFirstEnter,
            StickerMarketEnter,
            /**
             * Trailing-underscore names are logged exactly as spelled, underscore included.
             * trackEvent appends nothing to the name, so any further detail can only travel in the
             * label.
             */
            DownloadPackFree_,
            DownloadPack_,
            PickImageFromGallery,
            PickImageFromDevice,
            ExportImage,
            ExportImageWithSticker,
            ExportImageWithLogo,
            ExportImageWithoutLogo,
            ExportImageMedium_,
            ExportImageRatio_,
            BusinessCategory_,
            ScreenSignup2016,
            ScreenSignup2016End,
            ScreenTabStickers,
            LogoAdded,
            ScreenSubsPlans,
            ScreenSubsPlansTrialFirstEnter,
            ScreenSubsPlansIntegFirstEnter,
            StartPlanFree,
            ChoosePlanMonthly,
            ChoosePlanMonthly14Trial,
            ChoosePlanYearly,
            ChoosePlanYearly14Trial,
            StartPlanMonthly,
            StartPlanMonthly14Trial,
            StartPlanYearly,
            StartPlanYearly14Trial,
            StickerPackDownload,
            CreditShopSystem,
            CreditShopRate,
            CreditShopFollowInstagram,
            CreditShopLikeFacebook,
            CreditShopOWIronSource,
            CreditShopOWFyber,
            /**
             * Each credit pack has three constants in the order Click, Purchase, Consumed. A new pack
             * should add all three.
             */
            CreditShopPack01Click,
            CreditShopPack01Purchase,
            CreditShopPack01Consumed,
            CreditShopPack02Click,
            CreditShopPack02Purchase,
            CreditShopPack02Consumed,
            CreditShopPack03Click,
            CreditShopPack03Purchase,
            CreditShopPack03Consumed,
            /**
             * The 01 to 03 packs are zero-padded and the 100-and-up packs are not, so sorting
             * these names as text does not follow pack size.
             */
            CreditShopPack100Click,
            CreditShopPack100Purchase,
            CreditShopPack100Consumed,
            CreditShopPack300Click,
            CreditShopPack300Purchase,
            CreditShopPack300Consumed,
            CreditShopPack750Click,
            CreditShopPack750Purchase,
            CreditShopPack750Consumed,
            /**
             * Promo variants reuse the pack size of the plain pack and add Promo50Off before the step
             * name.
             */
            CreditShopPack100Promo50OffClick,
            CreditShopPack100Promo50OffPurchase,
            CreditShopPack100Promo50OffConsumed,
            CreditShopPack300Promo50OffClick,
            CreditShopPack300Promo50OffPurchase,
            CreditShopPack300Promo50OffConsumed,
            CreditShopPack750Promo50OffClick,
            CreditShopPack750Promo50OffPurchase,
            CreditShopPack750Promo50OffConsumed,
            /**
             * The 1500 pack has only the plain Click, Purchase and Consumed constants, with no
             * Promo50Off variant.
             */
            CreditShopPack1500Click,
            CreditShopPack1500Purchase,
            CreditShopPack1500Consumed,
            Promotion24Hours50PercentOff,
            LogoMakerPromoSearchWordsLink,
            SubsExpLowPriceExportsNoTrial,
            SubsExpLowPriceTrial3,
            SubsExpHighPriceExportsNoTrial,
            SubsExpHighPriceTrial3,
            SubsExpCreditsNormal,
            CreditsPurchaseNormal,
            CreditsPurchaseInExp
        }

    /**
     * Same as trackEvent(event, null): the event is sent with the category parameter only.
     */
    public static void trackEvent(Event event) {
        trackEvent(event, null);
    }

    public static void trackEvent(Event event, String label) {
        Bundle params = new Bundle();
        params.putString("category", Category.Event.name());
        // A null label is left out rather than stored, so the event then carries just the
        // category.
        if (label != null) {
            params.putString("label", label);
        }
        // Reads AppLoader.appContext, so this must run after the application has set it.
        // FirebaseAnalytics.getInstance returns the same analytics object on each call.
        FirebaseAnalytics.getInstance(AppLoader.appContext).logEvent(event.name(), params);
    }
}
