/*
 * Immutable once built: the Builder collects the identity values, build copies them into a new
 * NagaOptions, and the getters hand them back unchanged. Nothing is validated, so a value never
 * set, such as a missing appId or oaid, stays null and is passed on as null.
 */
package com.daltedex.ads.naga;

/**
 * App-wide SDK settings given to NagaAds.init: the app and device identity sent with every
 * request.
 */
public class NagaOptions {
    private final String appId;
    private final String appChannel;
    private final String deviceId;
    private final String phoneNumber;
    private final String token;
    private final String oaid;

    /**
     * Only the builder reaches this constructor, so every instance is made through Builder.build.
     */
    private NagaOptions(Builder builder) {
        appId = builder.appId;
        appChannel = builder.appChannel;
        deviceId = builder.deviceId;
        phoneNumber = builder.phoneNumber;
        token = builder.token;
        oaid = builder.oaid;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppChannel() {
        return appChannel;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getToken() {
        return token;
    }

    public String getOaid() {
        return oaid;
    }

    /**
     * A builder can be reused: build takes a snapshot of the current fields, so setters called
     * afterwards change only the options built later, never those already handed to init.
     */
    public static class Builder {
        private String appId;
        private String appChannel;
        private String deviceId;
        private String phoneNumber;
        private String token;
        private String oaid;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setAppChannel(String appChannel) {
            this.appChannel = appChannel;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
            return this;
        }

        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        public Builder setOaid(String oaid) {
            this.oaid = oaid;
            return this;
        }

        /**
         * Each call returns a new object; init keeps whichever was passed last.
         */
        public NagaOptions build() {
            return new NagaOptions(this);
        }
    }
}
