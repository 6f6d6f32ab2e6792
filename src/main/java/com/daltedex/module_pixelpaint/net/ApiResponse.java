/*
 * Maps the server's reply fields onto the ApiResult accessors, so the HTTP layer reads the
 * message, code and payload from err_msg, result_code and result.
 */
package com.daltedex.module_pixelpaint.net;

import com.daltedex.android.http.model.ApiResult;

public class ApiResponse<T> extends ApiResult<T> {

    public String err_msg;
    public int result_code;
    public T result;
    public boolean is_ios;
    public int req_id;
    public String timestamp;

    @Override
    public String getMessage() {
        return err_msg;
    }

    @Override
    public int getCode() {
        return result_code;
    }

    @Override
    public T getData() {
        return result;
    }

    @Override
    public boolean isOk() {
        // isOk is true only when result_code is exactly 2000; every other code, including other
        // 2xxx values, is false.
        return getCode() == 2000;
    }
}
