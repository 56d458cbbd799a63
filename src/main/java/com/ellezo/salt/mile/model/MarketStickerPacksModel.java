/*
 * Sticker-pack catalogue model that keeps a pack name, a map of packs and a fixed set of allowed
 * file names, and builds cloud-storage URIs for one pack's files per language. Only packName
 * crosses a Parcel: writeToParcel writes it and the Parcel constructor reads it back. The packs
 * map of an unparcelled copy is therefore the field's fresh empty HashMap.
 */
package com.ellezo.salt.mile.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class MarketStickerPacksModel implements Parcelable {
    private Map packs = new HashMap<>();
    private String packName;

    /**
     * Root of every URI built below; it ends in a slash, so packName is appended directly after
     * it.
     */
    private static final String baseUrl = "gs://bucket.example/stickerpacks/0/";

    /**
     * Shared by all instances and handed out as is by getValidFileNames, so a change made through
     * that getter is seen by every instance.
     */
    private static final Set validFileNames =
            new HashSet<>(Arrays.asList("icon.png", "promo.jpg", "overview.jpg", "01.png", "02.png", "03.png", "04.png", "05.png",
                    "06.png", "07.png", "08.png", "09.png", "10.png"));

    public static class PackInfo {
        private String name;

        public PackInfo(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public Set getValidFileNames() {
        return validFileNames;
    }

    public MarketStickerPacksModel() {
    }

    /**
     * The path is baseUrl, then packName, language and the file name. For example, packName "cats"
     * and language "en" give ".../cats/en/pack.zip". A null packName appears as the text "null".
     */
    public Uri getPackZipUri(String language) {
        return Uri.parse(String.format("%s%s/%s/%s", baseUrl, packName, language, "pack.zip"));
    }

    /**
     * Same path shape as getPackZipUri with icon.png as the last segment; the promo and overview
     * getters follow the same pattern with their own file names.
     */
    public Uri getIconUri(String language) {
        return Uri.parse(String.format("%s%s/%s/%s", baseUrl, packName, language, "icon.png"));
    }

    public Uri getPromoUri(String language) {
        return Uri.parse(String.format("%s%s/%s/%s", baseUrl, packName, language, "promo.jpg"));
    }

    public Uri getOverviewUri(String language) {
        return Uri.parse(String.format("%s%s/%s/%s", baseUrl, packName, language, "overview.jpg"));
    }

    public String getPackName() {
        return packName;
    }

    public void setPackName(String name) {
        this.packName = name;
    }

    public Map getPacks() {
        return packs;
    }

    /**
     * Replaces the map reference itself, so passing null makes getPacks return null.
     */
    public void setPacks(Map packs) {
        this.packs = packs;
    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.packName);
    }

    protected MarketStickerPacksModel(Parcel in) {
        this.packName = in.readString();

    }

    public static final Parcelable.Creator<MarketStickerPacksModel> CREATOR = new Parcelable.Creator<MarketStickerPacksModel>() {
        @Override
        public MarketStickerPacksModel createFromParcel(Parcel source) {
            return new MarketStickerPacksModel(source);
        }

        @Override
        public MarketStickerPacksModel[] newArray(int size) {
            return new MarketStickerPacksModel[size];
        }
    };
}
