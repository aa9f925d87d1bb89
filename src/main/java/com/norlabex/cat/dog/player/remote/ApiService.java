/*
 * Every call goes to the same player_api.php path. The action parameter fixed in each annotation
 * picks the data, and Retrofit appends the @Query arguments after it. Each method returns an
 * unexecuted Call, so the caller chooses execute or enqueue. The Gson converter turns the JSON
 * reply into the declared type, and both EPG calls share ReplyEpg.
 */
package com.norlabex.cat.dog.player.remote;

import com.norlabex.cat.dog.player.model.Channel;
import com.norlabex.cat.dog.player.model.LiveCategory;
import com.norlabex.cat.dog.player.model.Movie;
import com.norlabex.cat.dog.player.model.ReplyEpg;
import com.norlabex.cat.dog.player.model.UserResponse;
import com.norlabex.cat.dog.player.model.VodCategory;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The panel's player_api.php calls. Every call sends the username and password.
 */
public interface ApiService {

    /**
     * The login: user_info has status "Active" for a valid account.
     */
    @GET("player_api.php")
    Call<UserResponse> authentication(@Query("username") String username, @Query("password") String password);

    /**
     * The list endpoints answer with JSON arrays, so each maps to a List of the model type.
     */
    @GET("player_api.php?action=get_live_categories")
    Call<List<LiveCategory>> getLiveCategories(@Query("username") String username, @Query("password") String password);

    @GET("player_api.php?action=get_live_streams")
    Call<List<Channel>> getLiveStreams(@Query("username") String username, @Query("password") String password);

    @GET("player_api.php?action=get_vod_categories")
    Call<List<VodCategory>> getVodCategories(@Query("username") String username, @Query("password") String password);

    /**
     * The resulting query keeps the fixed part first, e.g.
     * ?action=get_vod_streams&username=u&password=p.
     */
    @GET("player_api.php?action=get_vod_streams")
    Call<List<Movie>> getVodStreams(@Query("username") String username, @Query("password") String password);

    /**
     * The current and next programmes of a stream, at most limit of them.
     */
    @GET("player_api.php?action=get_short_epg")
    Call<ReplyEpg> getShortEpg(@Query("username") String username, @Query("password") String password,
                               @Query("stream_id") String streamId, @Query("limit") int limit);

    /**
     * All programmes of a stream, past ones too (has_archive marks those with catch-up).
     */
    @GET("player_api.php?action=get_simple_data_table")
    Call<ReplyEpg> getFullEpg(@Query("username") String username, @Query("password") String password,
                              @Query("stream_id") String streamId);
}
