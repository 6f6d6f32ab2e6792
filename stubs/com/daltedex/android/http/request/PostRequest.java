// Stand-in for the maker's HTTP library (not served): a POST with the URL parameters as its query
// and the body it is given (an empty one without).
package com.daltedex.android.http.request;

import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest extends BaseRequest<PostRequest> {
    private RequestBody requestBody;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest requestBody(RequestBody requestBody) {
        this.requestBody = requestBody;
        return this;
    }

    @Override
    protected Request buildRequest() {
        RequestBody body = requestBody != null ? requestBody : RequestBody.create(null, new byte[0]);
        return new Request.Builder().url(buildUrl()).post(body).build();
    }
}
