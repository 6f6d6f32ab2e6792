// Stand-in for the maker's push SDK (com.daltedex.lamech): the values the SDK asks the app for.
package com.daltedex.lamech.common.platform;

import com.daltedex.lamech.common.Region;

import java.util.Map;

public interface IPlatform {
    String getToken();

    String getUserId();

    String getAppName();

    String getAppVersion();

    Region getRegion();

    String getChannelCode();

    void recordUsage(String category, String action, Map<String, Object> msg);

    String getAdsVersion();

    String getExperimentMark();

    String getEzAlterValue(String key, String defaultValue);

    String getRecommendChannel();

    boolean isVip();
}
