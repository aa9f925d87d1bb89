/*
 * Builds one ApiService per panel base URL and caches it in a static map for the life of the
 * process, so screens on the same panel share it. The synchronized getter guards the HashMap.
 * Callbacks of enqueued calls are posted to the main looper.
 */
package com.norlabex.cat.dog.player.remote;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit services for the panels, one per base URL. Callbacks run on the main thread.
 */
public class RetroClass {
    private static final Map<String, ApiService> services = new HashMap<>();

    /**
     * Runs callbacks on the main looper.
     */
    private static final Executor MAIN_THREAD = command -> new Handler(Looper.getMainLooper()).post(command);

    /**
     * The service for a panel, e.g. "http://127.0.0.1:8080/".
     */
    public static synchronized ApiService getAPIService(String url) {
        ApiService service = services.get(url);
        if (service == null) {
            service = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(MAIN_THREAD)
                    .build()
                    .create(ApiService.class);
            services.put(url, service);
        }
        return service;
    }
}
