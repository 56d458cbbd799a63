/*
 * Public static facade that passes each call unchanged to the matching FireClient method and
 * returns its result. Callers outside the package reach sticker-pack, reward, trial, user-data,
 * category and image operations here. The Observables it returns are cold, so each read starts
 * only when the caller subscribes.
 */
package com.ellezo.salt.account;

import android.widget.ImageView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.ellezo.salt.ui.BusinessCategoryFragment.BusinessCategory;

import java.util.List;
import java.util.Map;

import rx.Observable;

public abstract class SaltAccount {

    public static Observable getStickerPacksInfo() {
        return FireClient.getStickerPacksInfo();
    }

    public static String getCurrentUserId() {
        return FireClient.getCurrentUserId();
    }

    public static Observable getCreditRewardById(String id) {
        return FireClient.getCreditRewardById(id);
    }

    public static Observable getFreeTrialEndDate() {
        return FireClient.getFreeTrialEndDate();
    }

    public static void loginAnonymously() {
        FireClient.loginAnonymously();
    }

    public static void updateUserData(final Map valuesMap) {
        FireClient.updateUserData(valuesMap);
    }

    /**
     * Gives other packages access to FireClient.loadImage, which is visible only inside this
     * package.
     */
    public static void loadImage(String stickerPack, RequestManager glide, ImageView target, DiskCacheStrategy cacheStrategy) {
        FireClient.loadImage(stickerPack, glide, target, cacheStrategy);
    }

    public static Observable<List<BusinessCategory>> getBusinessCategories(String locale) {
        return FireClient.getBusinessCategories(locale);
    }
}
