/*
 * Holds the contact fields collected during the page flow as plain strings and moves them through
 * three forms: JSON in preferences through Gson, a Parcel for passing between Android components,
 * and in-memory copies. loadInfo reads the saved JSON back and saveInfo writes the current state
 * under the same preference key, so a save followed by a load restores every annotated field.
 * newCopy and copy duplicate all thirteen fields one by one. theSame compares them
 * case-insensitively and treats null and empty as equal. The Parcel write order and the Parcel
 * constructor read order must stay identical.
 */
package com.ellezo.salt.pageflow;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.ellezo.salt.R;
import com.ellezo.salt.classes.Preferences;
import com.ellezo.salt.utils.AssetsUtils;

import java.io.File;

import timber.log.Timber;

/**
 * PageFlowObj represents a model for page flow fields
 */
public class PageFlowObj implements Parcelable {
    /**
     * The SerializedName keys are the JSON property names saveInfo writes, so renaming one means
     * loadInfo leaves that field null for JSON already stored under the old key.
     */
    @SerializedName("first_name")
    private String firstName;

    @SerializedName("last_name")
    private String lastName;

    @SerializedName("email")
    private String workEmail;

    @SerializedName("work_phone")
    private String workPhone;

    @SerializedName("mobile_phone")
    private String mobilePhone;

    @SerializedName("linkedin")
    private String linkedin;

    @SerializedName("company")
    private String companyName;

    @SerializedName("job_title")
    private String jobTitle;

    @SerializedName("website")
    private String companyWebsite;

    @SerializedName("config")
    private String config;

    /**
     * The local picture path, stored as "local_image". getProfilePicFile and
     * getProfilePicDeviceUrl resolve it through AssetsUtils, and urlToUserAsset rewrites it in
     * place.
     */
    @SerializedName("local_image")
    private String profilePicUrl;

    /**
     * Stored as "image", separately from the local path, so a saved object can carry both a local
     * and a server picture reference at once.
     */
    @SerializedName("image")
    private String serverProfilePicUrl;

    @SerializedName("card_url")
    private String cardUrl;

    /**
     * Gives loadInfo its empty fallback and gives newCopy its target object. The Parcel
     * constructor below would otherwise be the only constructor.
     */
    public PageFlowObj() {

    }

    /**
     * True when both values are null or empty, or when s0 is non-empty and matches s1 ignoring
     * case. For example, null and "" give true, "Ann" and "ANN" give true, and "Ann" and null give
     * false because equalsIgnoreCase(null) is false.
     */
    private boolean isSameStr(String s0, String s1) {
        return (TextUtils.isEmpty(s0) && TextUtils.isEmpty(s1)) ||
                (!TextUtils.isEmpty(s0) && s0.equalsIgnoreCase(s1));
    }

    /**
     * Never returns null. A missing preference yields null from Gson, and malformed JSON throws,
     * which is caught and logged; in both cases the method returns a new empty object.
     */
    public static PageFlowObj loadInfo() {
        PageFlowObj info = null;
        Gson gson = new Gson();
        try {
            String str = Preferences.getStringResOrDefault(R.string.pref_page_flow_info, null);
            info = gson.fromJson(str, PageFlowObj.class);
        } catch (Exception e) {
            Timber.e(e, "Failed to load SetupInfo from preferences");
        }
        if (info == null) {
            info = new PageFlowObj();
        }

        return info;
    }

    /**
     * A null source gives null rather than an empty object. Every field is a String, so the copy
     * shares no mutable state with the source.
     */
    public static PageFlowObj newCopy(PageFlowObj setupInfo) {
        if (null == setupInfo) {
            return null;
        }

        PageFlowObj obj = new PageFlowObj();
        obj.setFirstName(setupInfo.getFirstName());
        obj.setLastName(setupInfo.getLastName());
        obj.setWorkEmail(setupInfo.getWorkEmail());
        obj.setWorkPhone(setupInfo.getWorkPhone());
        obj.setMobilePhone(setupInfo.getMobilePhone());
        obj.setLinkedin(setupInfo.getLinkedin());
        obj.setCompanyName(setupInfo.getCompanyName());
        obj.setJobTitle(setupInfo.getJobTitle());
        obj.setCompanyWebsite(setupInfo.getCompanyWebsite());
        obj.setConfig(setupInfo.getConfig());
        obj.setProfilePicUrl(setupInfo.getProfilePicUrl());
        obj.setServerProfilePicUrl(setupInfo.getServerProfilePicUrl());
        obj.setCardUrl(setupInfo.cardUrl);

        return obj;
    }

    public PageFlowObj copy() {
        return newCopy(this);
    }

    public String getCardUrl() {
        return cardUrl;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyWebsite() {
        return companyWebsite;
    }

    public String getConfig() {
        return config;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public String getLastName() {
        return lastName;
    }

    public String getLinkedin() {
        return linkedin;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public Uri getProfilePicDeviceUrl() {
        return AssetsUtils.uriFromPath(profilePicUrl);
    }

    public File getProfilePicFile() {
        return AssetsUtils.getFile(AssetsUtils.AssetType.User, profilePicUrl);
    }

    public String getProfilePicUrl() {
        return profilePicUrl;
    }

    public String getServerProfilePicUrl() {
        return serverProfilePicUrl;
    }

    public String getWorkEmail() {
        return workEmail;
    }

    public String getWorkPhone() {
        return workPhone;
    }

    /**
     * Serializes every field under its SerializedName key and overwrites whatever JSON was stored
     * before under the same preference key that loadInfo reads.
     */
    public void saveInfo() {
        Gson gson = new Gson();
        String userInfoStr = gson.toJson(this);
        Preferences.putStringRes(R.string.pref_page_flow_info, userInfoStr);
    }

    public void setCardUrl(String cardUrl) {
        this.cardUrl = cardUrl;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCompanyWebsite(String companyWebsite) {
        this.companyWebsite = companyWebsite;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setLinkedin(String linkedin) {
        this.linkedin = linkedin;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setProfilePicUrl(String profilePicUrl) {
        this.profilePicUrl = profilePicUrl;
    }

    public void setServerProfilePicUrl(String serverProfilePicUrl) {
        this.serverProfilePicUrl = serverProfilePicUrl;
    }

    public void setWorkEmail(String workEmail) {
        this.workEmail = workEmail;
    }

    public void setWorkPhone(String workPhone) {
        this.workPhone = workPhone;
    }

    /**
     * A null argument gives false. equals is not overridden here, so the equals check only
     * short-circuits when both references are the same object. Otherwise all thirteen fields must
     * pass isSameStr, so objects that differ only in letter case or in null versus "" count as the
     * same.
     */
    public boolean theSame(PageFlowObj setupInfo) {
        if (null == setupInfo) {
            return false;
        }

        if (this.equals(setupInfo)) {
            return true;
        }

        return  (isSameStr(this.firstName, setupInfo.firstName)) &&
                (isSameStr(this.lastName, setupInfo.lastName)) &&
                (isSameStr(this.workEmail, setupInfo.workEmail)) &&
                (isSameStr(this.workPhone, setupInfo.workPhone)) &&
                (isSameStr(this.mobilePhone, setupInfo.mobilePhone)) &&
                (isSameStr(this.linkedin, setupInfo.linkedin)) &&
                (isSameStr(this.companyName, setupInfo.companyName)) &&
                (isSameStr(this.jobTitle, setupInfo.jobTitle)) &&
                (isSameStr(this.companyWebsite, setupInfo.companyWebsite)) &&
                (isSameStr(this.config, setupInfo.config)) &&
                (isSameStr(this.profilePicUrl, setupInfo.profilePicUrl)) &&
                (isSameStr(this.serverProfilePicUrl, setupInfo.serverProfilePicUrl)) &&
                (isSameStr(this.cardUrl, setupInfo.cardUrl));
    }

    /**
     * The rewrite only runs when a path is present. For example, a URI whose last segment is
     * "photo.jpg" becomes AssetsUtils' User-prefixed form of "photo.jpg", and any directories in
     * the URI are dropped.
     */
    public void urlToUserAsset() {
        //keep only the last path segment and prefix it as a user asset
        if (!TextUtils.isEmpty(profilePicUrl)) {
            Uri uri = Uri.parse(profilePicUrl);
            String path = uri.getLastPathSegment();
            profilePicUrl = AssetsUtils.addPrefix(AssetsUtils.AssetType.User, path);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android reads these strings back purely by position, so this sequence must match the Parcel
     * constructor exactly. A new field needs a write here and a read there, both in the same slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeString(this.workEmail);
        dest.writeString(this.workPhone);
        dest.writeString(this.mobilePhone);
        dest.writeString(this.linkedin);
        dest.writeString(this.companyName);
        dest.writeString(this.jobTitle);
        dest.writeString(this.companyWebsite);
        dest.writeString(this.config);
        dest.writeString(this.profilePicUrl);
        dest.writeString(this.serverProfilePicUrl);
        dest.writeString(this.cardUrl);
    }

    public PageFlowObj(Parcel in) {
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.workEmail = in.readString();
        this.workPhone = in.readString();
        this.mobilePhone = in.readString();
        this.linkedin = in.readString();
        this.companyName = in.readString();
        this.jobTitle = in.readString();
        this.companyWebsite = in.readString();
        this.config = in.readString();
        this.profilePicUrl = in.readString();
        this.serverProfilePicUrl = in.readString();
        this.cardUrl = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild objects from a Parcel. It delegates to the
     * Parcel constructor, so it inherits that constructor's read order.
     */
    public static final Parcelable.Creator<PageFlowObj> CREATOR = new Parcelable.Creator<PageFlowObj>() {
        @Override
        public PageFlowObj createFromParcel(Parcel source) {
            return new PageFlowObj(source);
        }

        @Override
        public PageFlowObj[] newArray(int size) {
            return new PageFlowObj[size];
        }
    };
}
