/*
 * Retrofit endpoints relative to a client's base URL: getIpAddress needs the scalars client for
 * its String, the other two need the Gson client, and both config calls send the same three query
 * parameters.
 */
package com.calreto.nontonbola.soccerlive.network;

import com.calreto.nontonbola.soccerlive.models.ChannelsResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiService {

    /** The caller's own address, as plain text. */
    @GET("ip")
    Call<String> getIpAddress();

    @GET("config")
    Call<ChannelsResponse> getServerData(@Query("versionCode") int versionCode, @Query("key") String key, @Query("version") String version);

    @GET("channels")
    Call<ChannelsResponse> getChannels(@Query("versionCode") int versionCode, @Query("key") String key, @Query("version") String version);
}
