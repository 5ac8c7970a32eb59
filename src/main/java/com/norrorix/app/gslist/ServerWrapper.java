/*
 * Fetches the module list and a module's page list through Retrofit and reports each result to a
 * ResultReceiver: RESULT_OK with the parsed list in a Bundle under RESULT_DATA, or RESULT_NG with
 * no data. Both methods follow one path: a body that parses is sent and its raw JSON cached, a
 * missing body or failed request falls back to the cached JSON, and a parse or read error sends
 * RESULT_NG. Calls are enqueued, so results arrive later through the callback.
 */
package com.norrorix.app.gslist;

import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import com.norrorix.app.gslist.adapters.Module;
import com.norrorix.app.gslist.adapters.Page;
import com.norrorix.app.gslist.api.GSListApi;

import java.io.IOException;
import java.io.Serializable;

import okhttp3.ResponseBody;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ServerWrapper {

    /**
     * Bundle key under which createBundleFor stores the parsed list.
     */
    public static final String RESULT_DATA = "RESULT_DATA";
    /**
     * Result codes passed to ResultReceiver.send: 1 for a delivered list, 0 for any failure.
     */
    public static final int RESULT_OK = 1;
    public static final int RESULT_NG = 0;


    /**
     * The try covers only building and enqueuing the request; exceptions inside the callbacks
     * happen later and are not caught here.
     */
    public static void getModules(final HeroFragmentInterface ctx, final ResultReceiver resultReceiver) {
        try {
            // Read once and captured as final so the callbacks can gate their debug logging on it.
            final boolean showDebugLogs = ctx.getContext().getResources().getBoolean(R.bool.is_testing);

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(ctx.getBaseUrl())
                    .build();
            GSListApi api = retrofit.create(GSListApi.class);
            Call<ResponseBody> toCall = api.getData(ctx.getUrlKey());
            toCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Retrofit leaves the body null for responses outside the success range, which
                    // routes them to the cache fallback.
                    if (response.body() != null) {
                        try {
                            // string() reads the whole body; a read failure sends RESULT_NG
                            // straight away without trying the cache.
                            String jsonData = response.body().string();
                            if (showDebugLogs) Log.w("Test", "===== response Module " + jsonData);

                            // The receiver is notified before the raw JSON is written to the
                            // cache; JSON that fails to parse is not cached.
                            if (onSuccessRoutine(jsonData)) ctx.cacheModules(jsonData);
                        }
                        catch(IOException e) {
                            resultReceiver.send(RESULT_NG, null);
                            if (showDebugLogs) Log.w ("Test", "===== response IOException " + e.getMessage());
                        }
                    } else {
                        if (!tryCachedData()) {
                            resultReceiver.send(RESULT_NG, null);
                            if (showDebugLogs) Log.w("Test", "==== response aggregate bean error " + response.headers());
                        }
                    }
                }

                // Sends exactly one result per call, RESULT_OK with the parsed modules or
                // RESULT_NG on a JSON error, and returns whether parsing worked so the caller
                // knows whether to cache.
                protected boolean onSuccessRoutine(String jsonData){
                    try {
                        Bundle bundle = createBundleFor((Serializable) Module.loadFromGoogleQueryJson(jsonData));
                        resultReceiver.send(RESULT_OK, bundle);
                        return true;
                    }catch (JSONException e){
                        resultReceiver.send(RESULT_NG, null);
                        if (showDebugLogs) Log.w ("Test", "===== response JSONException " + e.getMessage());
                        return false;
                    }
                }

                // Returns false only when the cache is empty; with cached text it returns true
                // even if parsing fails, because onSuccessRoutine has then already sent RESULT_NG.
                // Example: cached text that is not valid JSON gives one RESULT_NG from
                // onSuccessRoutine, and the caller sends nothing more.
                protected boolean tryCachedData() {
                    String jsonData = ctx.getCachedModules();
                    if (showDebugLogs) Log.w("Test", "===== request tryCachedData " + jsonData);
                    if (jsonData.isEmpty()) return false;
                    onSuccessRoutine(jsonData);
                    return true;
                }

                // A request that got no response, such as one hit by a network error, is also
                // served from the cache when possible.
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    if (!tryCachedData()) {
                        resultReceiver.send(RESULT_NG, null);
                        if (showDebugLogs) Log.w("Test", "===== request onFailure " + t.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            // This log is not gated by the test flag, and the receiver still gets RESULT_NG.
            Log.w(ServerWrapper.class.getName(), "Exception " + e.getMessage());
            resultReceiver.send(RESULT_NG, null);
        }
    }

    /**
     * Same flow as getModules, for one module's pages. The request argument is a string resource
     * prefix followed by urlKey, so a prefix "p=" and urlKey "x7" give "p=x7", while reading and
     * writing the cache use the bare urlKey.
     */
    public static void getData(final HeroFragmentInterface ctx, final String urlKey, final ResultReceiver resultReceiver) {
        try {
            final boolean showDebugLogs = ctx.getContext().getResources().getBoolean(R.bool.is_testing);

            if (showDebugLogs) Log.w("Test", "===== getData ");
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(ctx.getBaseUrl())
                    .build();

            String param = ctx.getContext().getString(R.string.url_key_param) + urlKey;
            GSListApi api = retrofit.create(GSListApi.class);
            Call<ResponseBody> toCall = api.getData(param);
            toCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.body() != null) {
                        try {
                            String jsonData = response.body().string();
                            if (showDebugLogs) Log.w("Test", "====== response Page " + jsonData);

                            // Cached under urlKey, which is the same key tryCachedData reads back,
                            // only when it parses.
                            if (onSuccessRoutine(jsonData)) ctx.cachePagesList(urlKey, jsonData);
                        }catch(IOException e){
                            resultReceiver.send(RESULT_NG, null);
                            if (showDebugLogs) Log.w ("Test", "===== response IOException " + e.getMessage());
                        }
                    } else {
                        if (!tryCachedData()) {
                            resultReceiver.send(RESULT_NG, null);
                            if (showDebugLogs) Log.w("Test", "===== response aggregate bean error " + response.headers());
                        }
                    }
                }

                protected boolean onSuccessRoutine(String jsonData){
                    try {
                        Bundle bundle = createBundleFor((Serializable) Page.loadFromGoogleQueryJson(jsonData));
                        resultReceiver.send(RESULT_OK, bundle);
                        return true;
                    } catch(JSONException e){
                        resultReceiver.send(RESULT_NG, null);
                        if (showDebugLogs) Log.w ("Test", "===== response JSONException " + e.getMessage());
                        return false;
                    }
                }

                // Reads the cache under the bare urlKey; as in getModules, a non-empty cache
                // returns true whether or not it parses.
                protected boolean tryCachedData() {
                    String jsonData = ctx.getCachedPages(urlKey);
                    if (showDebugLogs) Log.w("Test", "===== request tryCachedData " + jsonData);
                    if (jsonData.isEmpty()) return false;
                    onSuccessRoutine(jsonData);
                    return true;
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    if (!tryCachedData()) {
                        resultReceiver.send(RESULT_NG, null);
                        if (showDebugLogs) Log.w("Test", "===== bootstrap onFailure " + t.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            Log.w(ServerWrapper.class.getName(), "Exception " + e.getMessage());
            resultReceiver.send(RESULT_NG, null);
        }
    }

    /**
     * Receivers read the list back with the same RESULT_DATA key.
     */
    public static Bundle createBundleFor(Serializable data) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(RESULT_DATA, data);
        return bundle;
    }
}
