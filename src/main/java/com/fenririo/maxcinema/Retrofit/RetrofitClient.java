/*
 * Lazily creates a single Retrofit instance with a Gson converter and hands out API proxies built
 * from it.
 */
package com.fenririo.maxcinema.Retrofit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One shared Retrofit for the API. The base URL is read from the system property maxcinema.api
 * when the instance is made, and defaults to the API's own address.
 */
public class RetrofitClient {
    private static final String BASE_URL = "http://movies-app.example/";
    private static RetrofitClient mInstance;
    private Retrofit retrofit;

    /**
     * The property is read only here, so changing maxcinema.api after the first getInstance call
     * has no effect.
     */
    private RetrofitClient() {
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("maxcinema.api", BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static synchronized RetrofitClient getInstance() {
        if (mInstance == null) {
            mInstance = new RetrofitClient();
        }
        return mInstance;
    }

    public ApiInterface getApi() {
        // Each call builds a new ApiInterface proxy, and all of them share the one Retrofit and
        // its base URL.
        return retrofit.create(ApiInterface.class);
    }
}
