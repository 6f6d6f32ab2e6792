// Stand-in for the maker's HTTP library (not served): a GET with the URL parameters as its query.
package com.daltedex.android.http.request;

import okhttp3.Request;

public class GetRequest extends BaseRequest<GetRequest> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected Request buildRequest() {
        return new Request.Builder().url(buildUrl()).get().build();
    }
}
