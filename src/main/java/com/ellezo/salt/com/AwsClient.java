/*
 * Sends JSON requests to the server through Amplify's REST API and uploads files to S3 storage,
 * reporting each outcome to an optional listener. Each public call builds an envelope with
 * createBaseRequest, sets its call type and body, and hands it to postRequest. postRequest checks
 * the network, serializes the envelope with Gson and posts it. handleResponse uses parseResponse
 * to turn the HTTP code and body status into a ServerResponse, and refetches the Cognito identity
 * on status 5. A lazily built singleton holds the Gson instance and the locale captured when it
 * was created.
 */
package com.ellezo.salt.com;

import android.text.TextUtils;

import com.amplifyframework.api.ApiException;
import com.amplifyframework.api.rest.RestOptions;
import com.amplifyframework.api.rest.RestResponse;
import com.amplifyframework.core.Amplify;
import com.amplifyframework.storage.StorageAccessLevel;
import com.amplifyframework.storage.StorageException;
import com.amplifyframework.storage.StoragePath;
import com.amplifyframework.storage.options.StorageUploadFileOptions;
import com.amplifyframework.storage.result.StorageTransferProgress;
import com.amplifyframework.storage.result.StorageUploadFileResult;
import com.google.gson.Gson;
import com.ellezo.salt.AppLoader;
import com.ellezo.salt.com.request.BaseRequest;
import com.ellezo.salt.com.request.RequestCreateUserPage;
import com.ellezo.salt.com.request.RequestGenerateConfig;
import com.ellezo.salt.com.request.RequestGetHtml;
import com.ellezo.salt.com.request.RequestReportIds;
import com.ellezo.salt.com.response.BaseResponse;
import com.ellezo.salt.com.response.ResponseCreateUserPage;
import com.ellezo.salt.com.response.ResponseGenerateConfig;
import com.ellezo.salt.com.response.ResponseGetHtml;
import com.ellezo.salt.com.response.ResponseReportIds;
import com.ellezo.salt.com.response.ServerResponse;
import com.ellezo.salt.com.response.ServerResponseListener;
import com.ellezo.salt.data.AppError;
import com.ellezo.salt.data.DataManager;
import com.ellezo.salt.data.DataUserAssets;
import com.ellezo.salt.pageflow.PageFlowObj;
import com.ellezo.salt.utils.Utils;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import timber.log.Timber;

public class AwsClient {
    /**
     * One Gson instance both writes requests and parses responses.
     */
    private Gson gson;

    /**
     * Declared volatile so that the double-checked lock in getInstance hands other threads a fully
     * built instance.
     */
    private volatile static AwsClient instance;
    /**
     * Read once in the constructor, so a later change of device locale never reaches requests sent
     * by this instance.
     */
    private Locale locale;

    private AwsClient() {
        gson = new Gson();
        // AppLoader.appContext must be set before the first getInstance call.
        locale = AppLoader.appContext.getResources().getConfiguration().locale;
        // With no configured locale, requests carry "EN" as their language.
        if (locale == null) locale = Locale.ENGLISH;
        Timber.d("Locale is %s", locale.getLanguage().toUpperCase());
    }

    public static AwsClient getInstance() {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (AwsClient.class) {
                if (instance == null) instance = new AwsClient();
            }
        }
        return instance;
    }

    /**
     * Builds the header shared by all calls. Callers still have to set the call type and body.
     */
    private BaseRequest createBaseRequest() {
        String userId = DataManager.getInstance().getUserName();
        // A null or empty user name falls back to "Watermark", so every request carries some user
        // id.
        if (TextUtils.isEmpty(userId)) userId = "Watermark";
        Timber.d("createBaseRequest userId %s", userId);
        BaseRequest result = new BaseRequest();
        result.setApiVersion("1.0");
        result.setAppVersion("a_1.2.28");
        result.setUserId(userId);
        result.setUserStatus(10);
        result.setTimestamp(System.currentTimeMillis());
        // The language code is uppercased, so a French locale's "fr" is sent as "FR".
        result.setLocale(locale.getLanguage().toUpperCase());

        return result;
    }

    /**
     * localResponseClass is the Gson target for the reply and must extend BaseResponse, because
     * parseResponse casts to it. A null listener means every outcome is dropped.
     */
    private void postRequest(BaseRequest baseRequest, Class localResponseClass, ServerResponseListener responseListener) {
        // First of all check network is up
        if (!Utils.isNetworkConnected(AppLoader.appContext)) {
            Timber.d("Network is not available");
            // Reports InternetConnection at once on the caller's thread, without contacting the
            // server. Every other outcome arrives later through an Amplify callback.
            if (responseListener != null) responseListener.onServerResponse(ServerResponse.createError(AppError.InternetConnection));
            return;
        }
        String rawRequest = gson.toJson(baseRequest);
        Timber.d("Request %s , is: %s", baseRequest.getCallType(), rawRequest);
        RestOptions options = RestOptions.builder()
                .addBody(rawRequest.getBytes())
                .build();
        // The call returns immediately, and exactly one of the two lambdas runs later.
        Amplify.API.post(options,
                result -> handleResponse(baseRequest, localResponseClass, responseListener, result),
                error -> handlePostFailure(responseListener, error)
        );
    }

    private void handleResponse(BaseRequest baseRequest, Class localResponseClass, ServerResponseListener responseListener, RestResponse result) {
        // The response is mapped first, so the reply check below sees the final error type.
        ServerResponse response = parseResponse(result, localResponseClass);
        if (response.getErrorType() == AppError.needReSignIn) {
            // Fetches the identity again for the next call; this one still ends with its error.
            Auth.fetchIdentityId();
        }
        if (responseListener != null) responseListener.onServerResponse(response);
    }

    /**
     * A transport failure with no usable HTTP response is reported as CommunicationFailure.
     */
    private static void handlePostFailure(ServerResponseListener responseListener, ApiException error) {
        Timber.e(error, "POST failed.");
        if (responseListener != null) responseListener.onServerResponse(ServerResponse.createError(AppError.CommunicationFailure));
    }

    private ServerResponse parseResponse(RestResponse restResponse, Class localResponseClass) {
        // Any code the response marks as unsuccessful becomes CommunicationFailure without the
        // body being read.
        if (!restResponse.getCode().isSuccessful()) return ServerResponse.createError(AppError.CommunicationFailure);

        try {
            String rawResponse = new String(restResponse.getData().getRawBytes());
            // The catch below turns malformed JSON, an empty body that parses to null, or a class
            // that is not a BaseResponse into ServerError.
            BaseResponse baseResponse = (BaseResponse) gson.fromJson(rawResponse, localResponseClass);
            if (baseResponse.isStatusOk()) return ServerResponse.createSuccess(baseResponse);
            // Status mapping: OK gives success; 5 gives needReSignIn; 2 gives ItemNotFound;
            // anything else gives ServerError. The error cases keep the status and parsed body, so
            // status 2 becomes createError(2, ItemNotFound, body).
            if (baseResponse.getStatus() == 5) return ServerResponse.createError(baseResponse.getStatus(), AppError.needReSignIn, baseResponse);
            if (baseResponse.getStatus() == 2) return ServerResponse.createError(baseResponse.getStatus(), AppError.ItemNotFound, baseResponse);
            return ServerResponse.createError(baseResponse.getStatus(), AppError.ServerError, baseResponse);
        } catch (Exception error) {
            Timber.e(error, "Failed to transform server response into a local object");
            return ServerResponse.createError(AppError.ServerError);
        }
    }

    /**
     * Each public call follows the same three steps. The TYPE constant set as the call type names
     * the operation for the server, and the response class tells parseResponse how to read the
     * reply.
     */
    public void createUserPage(String email, String name, String config, ServerResponseListener responseListener) {
        BaseRequest baseRequest = createBaseRequest();
        baseRequest.setCallType(RequestCreateUserPage.TYPE);
        baseRequest.setBody(new RequestCreateUserPage(email, name, config));
        postRequest(baseRequest, ResponseCreateUserPage.class, responseListener);
    }

    /**
     * The page flow object is serialized in full as the body's "user_data".
     */
    public void generateConfig(PageFlowObj pageFlowObj, String templateId, ServerResponseListener responseListener) {
        BaseRequest baseRequest = createBaseRequest();
        baseRequest.setCallType(RequestGenerateConfig.TYPE);
        baseRequest.setBody(new RequestGenerateConfig(pageFlowObj, templateId));
        postRequest(baseRequest, ResponseGenerateConfig.class, responseListener);
    }

    /**
     * Sends the config string and template id, and parses the reply as ResponseGetHtml.
     */
    public void getHtml(String config, String templateId, ServerResponseListener responseListener) {
        BaseRequest baseRequest = createBaseRequest();
        baseRequest.setCallType(RequestGetHtml.TYPE);
        baseRequest.setBody(new RequestGetHtml(config, templateId));
        postRequest(baseRequest, ResponseGetHtml.class, responseListener);
    }

    /**
     * Sends the two ids as a RequestReportIds body under the "set_rc_app_id" call type.
     */
    public void reportIds(String appId, String rcId, ServerResponseListener responseListener) {
        BaseRequest baseRequest = createBaseRequest();
        baseRequest.setCallType(RequestReportIds.TYPE);
        baseRequest.setBody(new RequestReportIds(rcId, appId));
        postRequest(baseRequest, ResponseReportIds.class, responseListener);
    }

    /**
     * Progress is only logged; listeners are told only of the final success or failure.
     */
    private static void logUploadProgress(StorageTransferProgress progress) {
        Timber.d("Fraction completed: %s", progress.getFractionCompleted());
    }

    /**
     * Passing null to onComplete signals success, while onUploadFailure passes AppError.Unknown.
     */
    private static void onUploadSuccess(DataUserAssets.DataUserAssetsFileActionListener responseListener, StorageUploadFileResult result) {
        Timber.d("Successfully uploaded: %s", result.getKey());
        if (responseListener != null) responseListener.onComplete(null);
    }

    private static void onUploadFailure(DataUserAssets.DataUserAssetsFileActionListener responseListener, StorageException error) {
        Timber.e(error, "Upload failed");
        if (responseListener != null) responseListener.onComplete(AppError.Unknown);
    }

    /**
     * For every asset type except BgM, the user id, file name and asset type name go into the
     * metadata. BgM files are uploaded with empty metadata.
     */
    public void uploadUserAssetFile(File file, DataUserAssets.AssetType assetType, DataUserAssets.DataUserAssetsFileActionListener responseListener) {
        String userId = DataManager.getInstance().getUserName();
        Timber.d("uploadUserAssetFile userId %s", userId);

        Map<String, String> metadata_ = new HashMap<>();
        if (assetType != DataUserAssets.AssetType.BgM) {
            metadata_.put("user_id", userId);
            metadata_.put("asset_id", file.getName());
            metadata_.put("asset_type", assetType.getName());
        }
        uploadFile(file, assetType, metadata_, responseListener);
    }

    public void uploadFile(File file, DataUserAssets.AssetType assetType, Map<String, String> metadata_, DataUserAssets.DataUserAssetsFileActionListener responseListener) {
        // The key is "public/" plus the bare file name, so files with the same name map to the
        // same storage key.
        StoragePath path = StoragePath.fromString("public/" + file.getName());
        StorageUploadFileOptions options = StorageUploadFileOptions.builder()
                .accessLevel(StorageAccessLevel.PUBLIC)
                .contentType(assetType.getContentType())
                .metadata(metadata_)
                .build();
        // The upload runs asynchronously, and the listener hears back through onUploadSuccess or
        // onUploadFailure.
        Amplify.Storage.uploadFile(
                path,
                file,
                options,
                progress -> logUploadProgress(progress),
                result -> onUploadSuccess(responseListener, result),
                error -> onUploadFailure(responseListener, error)
        );
    }


}
