/*
 * Builds a new Retrofit instance on each call from the current baseUrl, with Gson for JSON bodies,
 * so a changed baseUrl reaches the next client built.
 */
package com.calreto.nontonbola.soccerlive.network;

import com.calreto.nontonbola.soccerlive.ads.AppConfig;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Client for the JSON endpoints of the API server.
 */
public class ApiClient {

    public static Retrofit getClient() {
        return new Retrofit.Builder()
                .baseUrl(AppConfig.baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
