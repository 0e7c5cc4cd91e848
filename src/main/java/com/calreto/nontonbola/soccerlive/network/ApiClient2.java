/*
 * Builds a new Retrofit instance on each call from ipBaseUrl with the scalars converter, so a
 * String response is the raw body text.
 */
package com.calreto.nontonbola.soccerlive.network;

import com.calreto.nontonbola.soccerlive.ads.AppConfig;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Client for the plain-text IP endpoint.
 */
public class ApiClient2 {

    public static Retrofit getClient() {
        return new Retrofit.Builder()
                .baseUrl(AppConfig.ipBaseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
    }
}
