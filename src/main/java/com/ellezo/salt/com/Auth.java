/*
 * Sets up Amplify with a REST API plugin, Cognito auth and S3 storage, then asks Cognito for the
 * current identity id and stores it in DataManager. initAmplify must run before any other Amplify
 * use. Its last step calls fetchIdentityId, whose callbacks arrive later and either save the id or
 * only log a failure. AwsClient calls fetchIdentityId again when the server reports that a new
 * sign-in is needed.
 */
package com.ellezo.salt.com;

import android.content.Context;

import com.amplifyframework.AmplifyException;
import com.amplifyframework.api.aws.AWSApiPlugin;
import com.amplifyframework.auth.AuthException;
import com.amplifyframework.auth.AuthSession;
import com.amplifyframework.auth.cognito.AWSCognitoAuthPlugin;
import com.amplifyframework.auth.cognito.AWSCognitoAuthSession;
import com.amplifyframework.core.Amplify;
import com.amplifyframework.storage.s3.AWSS3StoragePlugin;
import com.ellezo.salt.data.DataManager;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import timber.log.Timber;

public abstract class Auth {

    public static void initAmplify(Context context) {
        try {
            // Plugins must be added before configure. The API named "BizLinkServer" gets its
            // OkHttp client tuned by configureHttpClient.
            Amplify.addPlugin(AWSApiPlugin.builder()
                    .configureClient("BizLinkServer", Auth::configureHttpClient)
                    .build());
            Amplify.addPlugin(new AWSCognitoAuthPlugin());
            Amplify.addPlugin(new AWSS3StoragePlugin());
            Amplify.configure(context);
            Timber.d("Initialized Amplify");
            // Runs only when every step above succeeds. If any of them throws, the catch logs the
            // error and no identity is fetched.
            Auth.fetchIdentityId();
        } catch (AmplifyException error) {
            Timber.e(error, "Could not initialize Amplify");
        }
    }

    public static void fetchIdentityId() {
        // The session arrives on a later callback, so the identity id in DataManager is not yet
        // set when this method returns.
        Amplify.Auth.fetchAuthSession(
                result -> handleAuthSession(result),
                error -> handleAuthError(error)
        );
    }

    private static void handleAuthSession(AuthSession result) {
        AWSCognitoAuthSession cognitoAuthSession = (AWSCognitoAuthSession) result;
        // A FAILURE result is only logged, and whatever identity id DataManager already holds is
        // left unchanged.
        switch (cognitoAuthSession.getIdentityIdResult().getType()) {
            case SUCCESS:
                DataManager.getInstance().setUserIdentityId(cognitoAuthSession.getIdentityIdResult().getValue());
                Timber.d("IdentityId: %s", cognitoAuthSession.getIdentityIdResult().getValue());
                break;
            case FAILURE:
                Timber.d("IdentityId not present because: %s",  cognitoAuthSession.getIdentityIdResult().getError() == null ? "NULL" : cognitoAuthSession.getIdentityIdResult().getError().toString());
                break;
        }
    }

    private static void handleAuthError(AuthException error) {
        Timber.e(error, "Failed fetching Identity");
    }

    private static void configureHttpClient(OkHttpClient.Builder builder) {
        // Only the read timeout is changed, to 29 seconds; other client settings keep the
        // builder's values.
        builder.readTimeout(29, TimeUnit.SECONDS);
    }
}
