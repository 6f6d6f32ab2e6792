// Stand-in for the baidu SDK's native ad response: its logo URL.
package com.baidu.mobad.feeds;

public class NativeResponse {
    private final String logoUrl;

    public NativeResponse(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getBaiduLogoUrl() {
        return logoUrl;
    }
}
