/*
 * Builds and caches the Retrofit client for the frames server. It combines an OkHttp client that
 * has 30-second connect, read and write timeouts and marks every request "Connection: close" with
 * a base URL read from the app's string resources and a Gson converter. getRetrofitInstance
 * creates the client on its first call and returns the same object afterwards.
 * AppLoader.appContext must therefore be set before that first call.
 */
package com.ellezo.salt.communication;

import com.ellezo.salt.AppLoader;
import com.ellezo.salt.R;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Path;

public class RetrofitClientInstance {
    public static final String    URL_STICKERS_FOLDER  = "logo_maker";
    private static final int      TIMEOUT_LENGTH       = 30;

    private static Retrofit retrofit;

    public interface FileDownloadService {
        /**
         * The leading slash makes Retrofit resolve this path from the host root, so any path part
         * of the base URL is dropped. fileName is URL-encoded into the last segment.
         */
        @GET("/thebiz/rss/{fileName}")
        Call<ResponseBody> downloadRssFile(@Path("fileName") String fileName);
    }

    /**
     * Starts from a default client's builder, so the timeouts and the interceptor are the only
     * changes to OkHttp's defaults.
     */
    private static OkHttpClient createClient() {
        OkHttpClient initialClient = new OkHttpClient();
        OkHttpClient.Builder builder = initialClient.newBuilder();
        builder.connectTimeout(TIMEOUT_LENGTH, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_LENGTH, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_LENGTH, TimeUnit.SECONDS);

        // As an application interceptor it runs once per call: it copies the outgoing request,
        // adds the header and passes the rebuilt request on down the chain.
        Interceptor interceptor = new Interceptor() {

            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request original = chain.request();
                Request.Builder builder = original.newBuilder();

                setHeaders(builder);

                Request request = builder.build();

                return chain.proceed(request);
            }
        };

        builder.interceptors().add(interceptor);
        return builder.build();
    }

    public static Retrofit getRetrofitInstance() {
        // Only the first call builds the client; later calls return the cached instance.
        if (retrofit == null) {
            OkHttpClient client = createClient();
            retrofit = new Retrofit.Builder()
                    .baseUrl(AppLoader.appContext.getString(R.string.frames_server_url))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    /**
     * "Connection: close" asks the server to end the connection after each response instead of
     * keeping it open for reuse.
     */
    private static void setHeaders(Request.Builder builder) {
        builder.addHeader("Connection","close");
    }
}
