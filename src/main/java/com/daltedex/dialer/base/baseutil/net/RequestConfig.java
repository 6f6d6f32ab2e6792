/*
 * Holds six request settings as public final fields, so a config never changes after it is built.
 * Each builder setter returns the builder for chaining, and build copies the builder's current
 * values into a new config.
 */
package com.daltedex.dialer.base.baseutil.net;

/**
 * Request settings of the host app, built through RequestConfigBuilder and cached by
 * BaseUtil.getRequestConfig.
 */
public class RequestConfig {

    final public boolean isAdDebugServer;
    final public boolean isDebugServer;
    final public String debugServer;
    final public int debugPort;
    final public boolean supportGzip;
    /**
     * NetHandler sends this as the User-Agent on requests that set none; null or empty adds
     * nothing.
     */
    final public String webviewUserAgent;

    /**
     * Package-private, so code outside this package gets a config only through the builder.
     */
    RequestConfig(boolean isAdDebugServer, boolean isDebugServer, String debugServer, int debugPort,
                  boolean supportGzip, String webviewUserAgent) {
        this.isAdDebugServer = isAdDebugServer;
        this.isDebugServer = isDebugServer;
        this.debugServer = debugServer;
        this.debugPort = debugPort;
        this.supportGzip = supportGzip;
        this.webviewUserAgent = webviewUserAgent;
    }

    /**
     * Unset fields keep Java defaults of false, null and 0; the builder stays reusable, and later
     * changes do not reach configs already built.
     */
    public static class RequestConfigBuilder {
        boolean isAdDebugServer;
        boolean isDebugServer;
        String debugServer;
        int debugPort;
        boolean supportGzip;
        String webviewUserAgent;

        public RequestConfigBuilder isAdDebugServer(boolean isAdDebugServer) {
            this.isAdDebugServer = isAdDebugServer;
            return this;
        }

        public RequestConfigBuilder isDebugServer(boolean isDebugServer) {
            this.isDebugServer = isDebugServer;
            return this;
        }

        public RequestConfigBuilder debugServer(String debugServer) {
            this.debugServer = debugServer;
            return this;
        }

        public RequestConfigBuilder debugPort(int debugPort) {
            this.debugPort = debugPort;
            return this;
        }

        public RequestConfigBuilder supportGzip(boolean supportGzip) {
            this.supportGzip = supportGzip;
            return this;
        }

        public RequestConfigBuilder webviewUserAgent(String webviewUserAgent) {
            this.webviewUserAgent = webviewUserAgent;
            return this;
        }

        public RequestConfig build() {
            return new RequestConfig(isAdDebugServer, isDebugServer, debugServer, debugPort,
                    supportGzip, webviewUserAgent);
        }
    }
}
