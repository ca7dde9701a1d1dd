/*
 * Declares the server's calls: fetch a named JSON list file of effects, and call "count" with an
 * id query.
 */
package com.prirara.videomaker.magicService;

import com.prirara.videomaker.magicModel.EffectClass;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface VideoStatusService {

    @GET("{file}")
    Call<ResponseData<List<EffectClass>>> getEffectsList(@Path("file") String file);

    @GET("count")
    Call<ResponseData> videoCount(@Query("id") int id);
}
