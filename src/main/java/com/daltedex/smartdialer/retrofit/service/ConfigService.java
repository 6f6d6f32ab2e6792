/*
 * Declares one Retrofit endpoint that fetches a general config as a raw Gson JsonObject inside
 * BaseResponse, with the token as its only query parameter.
 */
package com.daltedex.smartdialer.retrofit.service;

import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.google.gson.JsonObject;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface ConfigService {

    @GET("/yellowpage_v3/matrix_general/get_matrix_config")
    Observable<BaseResponse<JsonObject>> queryMatrixConfig(@Query("_token") String token);
}
