package com.selmetec.dls.features;

import ad.f_2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import wc.c0_2;
import wc.d0_2;
import wc.i0_2;
import wc.j0_2;
import wc.o0_2;
import wc.p0_2;
import wc.u0_2;

import xc.b_2;

/**
 * Process-wide holder of one HTTP client and one WebApi, so every caller shares the same
 * interceptor and timeouts.
 */
public class WebApiManager {
    private static WebApiManager webApiManager;

    String UA = System.getProperty("http.agent");

    private final Context appContext;
    private j0_2 client;
    private WebApi webApi;

    private WebApiManager(Context context) {
        appContext = context;
    }

    public static WebApiManager get(Context context) {
        if (webApiManager == null) {
            // Keeps the application context, so the singleton never holds on to an Activity.
            webApiManager = new WebApiManager(context.getApplicationContext());
        }
        return webApiManager;
    }

    public Context getAppContext() {
        return appContext;
    }

    /**
     * Built once; BaseLoader.get and the Retrofit instance both use this same client.
     */
    public j0_2 getOkHttpClient() {
        if (client == null) {
            i0_2 builder = new i0_2();
            builder.d.add(new UserAgentInterceptor(UA));
            // Timeouts, counted in seconds
            builder.v = b_2.d(TimeUnit.SECONDS);
            builder.w = b_2.d(TimeUnit.SECONDS);
            client = new j0_2(builder);
        }
        return client;
    }

    public WebApi getWebApi() {
        // Built once on the shared client; later changes to BASE_URL need a new process.
        if (webApi == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(WebApi.BASE_URL)
                    .client(getOkHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            webApi = retrofit.create(WebApi.class);
        }
        return webApi;
    }

    public String pk() {
        // Same file and key as BaseLoader.getPK; returns "" when unset.
        SharedPreferences sp = appContext.getSharedPreferences("web_preferences", Context.MODE_PRIVATE);
        return sp.getString("web_preferences_pk", "");
    }

    @SuppressLint("ApplySharedPref")
    public void setPk(String pk) {
        appContext.getSharedPreferences("web_preferences", Context.MODE_PRIVATE)
                .edit()
                .putString("web_preferences_pk", pk)
                .commit();
    }

    /**
     * Applied to every request sent through the shared client.
     */
    public static class UserAgentInterceptor implements d0_2 {

        private final String userAgent;

        public UserAgentInterceptor(String userAgent) {
            this.userAgent = userAgent;
        }

        @Override
        public u0_2 intercept(c0_2 chain) throws IOException {
            f_2 realChain = (f_2) chain;
            p0_2 originalRequest = realChain.f;
            o0_2 requestBuilder = new o0_2(originalRequest);
            // Replace the User-Agent header of the copied request
            requestBuilder.c.f("User-Agent", userAgent);
            return realChain.a(requestBuilder.a());
        }
    }
}
