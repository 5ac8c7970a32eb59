/*
 * Retrofit interface that fetches a raw response body from a full URL.
 */
package com.norrorix.app.gslist.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface GSListApi {
    @GET
    Call<ResponseBody> getData(@Url String url);
}
