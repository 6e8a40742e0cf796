/*
 * Process-wide holder that lazily builds one OkHttp client and one Retrofit WebApi on top of it,
 * and stores a pk string in private shared preferences. Every request through the client passes
 * UserAgentInterceptor, which rewrites the URL through ServerAddress.apply and sets the User-Agent
 * header. get keeps only the application context, so the singleton holds no activity.
 */
package com.selmetec.dls.features;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import com.selmetec.dls.web.ServerAddress;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class WebApiManager {
    /**
     * Created on the first get and kept for the life of the process.
     */
    private static WebApiManager webApiManager;

    /**
     * Platform HTTP user-agent string, read once per instance; null if the property is unset.
     */
    String UA = System.getProperty("http.agent");

    private final Context appContext;
    private OkHttpClient client;
    private WebApi webApi;

    private WebApiManager(Context context) {
        appContext = context;
    }

    public static WebApiManager get(Context context) {
        if (webApiManager == null) {
            webApiManager = new WebApiManager(context.getApplicationContext());
        }
        return webApiManager;
    }

    public Context getAppContext() {
        return appContext;
    }

    public OkHttpClient getOkHttpClient() {
        // Built once and reused so all calls share one connection pool; getWebApi builds on this
        // same client.
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.addInterceptor(new UserAgentInterceptor(UA));
            // Timeouts, counted in seconds
            builder.connectTimeout(60, TimeUnit.SECONDS);
            builder.readTimeout(60, TimeUnit.SECONDS);
            client = builder.build();
        }
        return client;
    }

    public WebApi getWebApi() {
        if (webApi == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(WebApi.BASE_URL)
                    .client(getOkHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            // Retrofit resolves method paths against BASE_URL, and the resulting absolute URL is
            // what the interceptor later passes to ServerAddress.apply.
            webApi = retrofit.create(WebApi.class);
        }
        return webApi;
    }

    public String pk() {
        SharedPreferences sp = appContext.getSharedPreferences("web_preferences", Context.MODE_PRIVATE);
        // Same file and key that BaseLoader.getPK reads; empty when nothing was stored.
        return sp.getString("web_preferences_pk", "");
    }

    @SuppressLint("ApplySharedPref")
    public void setPk(String pk) {
        appContext.getSharedPreferences("web_preferences", Context.MODE_PRIVATE)
                .edit()
                .putString("web_preferences_pk", pk)
                .commit();
    }

    public static class UserAgentInterceptor implements Interceptor {

        private final String userAgent;

        public UserAgentInterceptor(String userAgent) {
            this.userAgent = userAgent;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request originalRequest = chain.request();
            Request.Builder requestBuilder = originalRequest.newBuilder()
                    .url(ServerAddress.apply(originalRequest.url().toString()));
            // Replace the User-Agent header of the copied request
            requestBuilder.header("User-Agent", userAgent);
            return chain.proceed(requestBuilder.build());
        }
    }
}
