/*
 * Retrofit endpoint declarations. Each call is a form-encoded POST to a PHP script relative to the
 * Retrofit base URL, and each sends a field named key. getSerieEpisodes also sends serie_id to
 * choose one series. Every method returns an unexecuted Call whose body type is the matching
 * Reponses class, and callers run it with execute or enqueue.
 */
package com.fenririo.maxcinema.Retrofit;

import com.fenririo.maxcinema.Retrofit.Reponses.EpisodesResponse;
import com.fenririo.maxcinema.Retrofit.Reponses.LastEpisodesResponse;
import com.fenririo.maxcinema.Retrofit.Reponses.MoviesResponse;
import com.fenririo.maxcinema.Retrofit.Reponses.SeriesResponse;
import com.fenririo.maxcinema.Retrofit.Reponses.UpdateResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiInterface {
    @FormUrlEncoded
    @POST("getMovies.php")
    Call<MoviesResponse> getMovies(
            @Field("key") String key
    );

    @FormUrlEncoded
    @POST("getSeries.php")
    Call<SeriesResponse> getSeries(
            @Field("key") String key
    );

    @FormUrlEncoded
    @POST("getLastEpisodes.php")
    Call<LastEpisodesResponse> getLastEpisodes(
            @Field("key") String key
    );

    @FormUrlEncoded
    @POST("getSerieEpisodes.php")
    Call<EpisodesResponse> getSerieEpisodes(
            @Field("key") String key,
            @Field("serie_id") int serieId
    );

    @FormUrlEncoded
    @POST("update.php")
    Call<UpdateResponse> update(
            @Field("key") String key
    );
}
