/*
 * Singleton front for the data layer. It keeps the user identity id, mirrored in Preferences, and
 * hands image and page-config work to a single DataUserAssets. Server calls go through AwsClient.
 * The response is unpacked in the server callback, and the listener is then invoked through
 * Utils.runOnMainThread. Business card parsing is first moved to a background thread and reports
 * back to the main thread the same way. The constructor is private, so getInstance is the only way
 * to obtain it.
 */
package com.ellezo.salt.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ellezo.salt.R;
import com.ellezo.salt.classes.Preferences;
import com.ellezo.salt.com.AwsClient;
import com.ellezo.salt.com.model.ServerCreateUserPage;
import com.ellezo.salt.com.response.ResponseCreateUserPage;
import com.ellezo.salt.com.response.ServerResponse;
import com.ellezo.salt.com.response.ServerResponseListener;
import com.ellezo.salt.data.leads.Lead;
import com.ellezo.salt.pageflow.PageFlowObj;
import com.ellezo.salt.utils.BusinessCardUtils;
import com.ellezo.salt.utils.Utils;

import java.io.File;

import timber.log.Timber;

public class DataManager {

    /**
     * volatile lets double-checked locking publish a fully constructed instance to other threads.
     */
    private static volatile DataManager instance;
    private Gson gson;

    private DataUserAssets userAssets;
    /**
     * In-memory copy of the pref_user_identity_id preference. It is null when nothing is stored.
     */
    private String userIdentityId;

    private DataManager() {
        init();
    }

    /**
     * The outer check skips locking once the instance exists. The inner check stops two threads
     * that both saw null from each building one.
     */
    public static DataManager getInstance() {
        if (instance == null) {
            synchronized (DataManager.class) {
                if (instance == null) {
                    instance = new DataManager();
                }
            }
        }
        return instance;
    }

    private static void notifyParseFailed(@NonNull BusinessCardParserListener listener) {
        listener.onFailure(AppError.Unknown);
    }

    private static void notifyParseSucceeded(@NonNull BusinessCardParserListener listener, Lead lead) {
        listener.onSuccess(lead);
    }

    /**
     * Runs on the background thread started by parseBusinessCard. A null Lead from the parser
     * becomes AppError.Unknown, and either outcome is posted to the main thread.
     */
    private static void parseBusinessCardImage(File file, @NonNull BusinessCardParserListener listener) {
        Lead lead = BusinessCardUtils.parseBusinessCardImage(file);
        Timber.d("parseBusinessCardImage done parsing");
        if (lead == null) {
            // The return keeps the success callback from also firing after a failure.
            Utils.runOnMainThread(() -> notifyParseFailed(listener));
            return;
        }
        Utils.runOnMainThread(() -> notifyParseSucceeded(listener, lead));
    }

    private void init() {
        gson = new GsonBuilder()
                .setPrettyPrinting()
                .create();

        userAssets = new DataUserAssets();
        // The id is read once, at construction. Later changes arrive only through
        // setUserIdentityId.
        userIdentityId = Preferences.getStringResOrDefault(R.string.pref_user_identity_id, null);
    }

    /**
     * On Success, the response data is cast to ResponseCreateUserPage and only the page URL
     * reaches onSuccess. Any other status passes the response's error type to onFailure.
     */
    public void createUserPage(String identityId, String linkId, String topic, @NonNull CreateUserPageListener listener) {
        AwsClient.getInstance().createUserPage(identityId, linkId, topic, new ServerResponseListener() {
            @Override
            public void onServerResponse(ServerResponse response) {
                if (response.getStatus() == ServerResponse.Status.Success) {
                    ResponseCreateUserPage responseCreateUserPage = (ResponseCreateUserPage) response.getData();
                    ServerCreateUserPage result = responseCreateUserPage.getResult();
                    Utils.runOnMainThread(() -> notifyPageCreated(listener, result));
                    // Returning here keeps the failure log and callback from running after a
                    // success.
                    return;
                }
                Timber.d("createUserPage failed: %s", response.getErrorType().name());
                Utils.runOnMainThread(() -> notifyPageCreateFailed(listener, response));
            }
        });
    }

    /**
     * Runs on the main thread and skips a null listener.
     */
    private static void notifyPageCreated(@Nullable CreateUserPageListener listener, @NonNull ServerCreateUserPage result) {
        if (listener != null) {
            listener.onSuccess(result.getUrl());
        }
    }

    private static void notifyPageCreateFailed(@Nullable CreateUserPageListener listener, @NonNull ServerResponse response) {
        if (listener != null) {
            listener.onFailure(response.getErrorType());
        }
    }

    /**
     * Returns at once. The Lead or the error arrives later on the main thread.
     */
    public void parseBusinessCard(File file, @NonNull BusinessCardParserListener listener) {
        Utils.runOnBackground(() -> parseBusinessCardImage(file, listener));
    }

    public void generateConfig(PageFlowObj pObject, String sign, DataUserAssets.UserInfoToConfigListener listener) {
        userAssets.generateConfigByUserInfo(pObject, sign, listener);
    }

    public void getHtml(String href, String timestamp, DataUserAssets.ConfigToHtmlListener listener) {
        userAssets.fetchHtml(href, timestamp, listener);
    }

    /**
     * Returns the identity id, not a display name. It is null until one is stored.
     */
    public String getUserName() {
        return userIdentityId;
    }

    public File compressImage(File file, DataUserAssets.FileType type) {
        return userAssets.compressImage(file, type);
    }

    /**
     * Updates the field and the preference together, so the next construction reads the same id
     * back.
     */
    public void setUserIdentityId(String userIdentityId) {
        this.userIdentityId = userIdentityId;
        Preferences.putStringRes(R.string.pref_user_identity_id, userIdentityId);
    }

    /**
     * processFile acts only on PicCntr, so other types return without calling the listener.
     */
    public void processAndUploadFile(File file, DataUserAssets.FileType fileType, DataUserAssets.DataUserAssetsPageFlowListener listener) {
        userAssets.processFile(file, fileType, listener);
    }

    /**
     * Callbacks are invoked on the main thread.
     */
    public interface BusinessCardParserListener {
        void onFailure(AppError appError);

        void onSuccess(Lead lead);
    }

    /**
     * onSuccess receives only the URL from the server result.
     */
    public interface CreateUserPageListener {
        void onFailure(AppError appError);

        void onSuccess(String pageUrl);
    }
}
