/*
 * Hands out two Retrofit instances for the same API, one over http and one over https; each is
 * built on its first request and reused after that.
 */
package com.torlatia.krishiguru.retrofit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** Retrofit for ApiInterface: Gson replies, RxJava 1 Observables. */
public class ApiClient {

    public static final String BASE_URL = "http://admin.farmhub.example/api/v3/";
    public static final String HTTPS_BASE_URL = "https://admin.farmhub.example/api/v3/";

    private static Retrofit retrofit;
    private static Retrofit httpsRetrofit;

    /**
     * synchronized, so two threads asking at the same moment still build only one instance.
     */
    public static synchronized Retrofit getClient() {
        if (retrofit == null) retrofit = build(BASE_URL);
        return retrofit;
    }

    /** The same API over https (package purchase). */
    public static synchronized Retrofit getHttpsClient() {
        if (httpsRetrofit == null) httpsRetrofit = build(HTTPS_BASE_URL);
        return httpsRetrofit;
    }

    /**
     * Both base URLs end in a slash, which Retrofit needs in order to resolve the relative
     * endpoint paths.
     */
    private static Retrofit build(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }
}
