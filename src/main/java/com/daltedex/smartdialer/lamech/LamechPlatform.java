/*
 * Gives the push SDK the host app's identity and hooks: account token and user id, app name, a
 * fixed version and region, and the channel code. It also forwards usage events to StatRecorder.
 * LamechManager.init passes an instance of it to Lamech.initPlatform.
 */
package com.daltedex.smartdialer.lamech;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.lamech.common.Region;
import com.daltedex.lamech.common.platform.IPlatform;
import com.daltedex.smartdialer.TPApplication;
import com.daltedex.smartdialer.pref.Constants;
import com.daltedex.smartdialer.utils.ChannelCodeUtils;

import java.util.Map;

public class LamechPlatform implements IPlatform {
    @Override
    public String getToken() {
        return AccountUtil.getAuthToken();
    }

    @Override
    public String getUserId() {
        return AccountUtil.getUserId();
    }

    @Override
    public String getAppName() {
        return Constants.MATRIX_APP_NAME;
    }

    @Override
    public String getAppVersion() {
        // The version reported is a fixed number, not read from the installed package.
        return String.valueOf(6662);
    }

    @Override
    public Region getRegion() {
        return Region.CHINA;
    }

    @Override
    public String getChannelCode() {
        return ChannelCodeUtils.getChannelCode(TPApplication.getAppContext());
    }

    @Override
    public void recordUsage(String category, String action, Map<String, Object> msg) {
        // Events with a null message map are dropped instead of forwarded.
        if (msg == null) {
            return;
        }
        StatRecorder.recordWithType(category, action, msg);
    }

    @Override
    public String getAdsVersion() {
        return "null";
    }

    @Override
    public String getExperimentMark() {
        // From here on every value is a constant: no experiment mark, empty lookups that ignore
        // defaultValue, no recommend channel, and never VIP.
        return "";
    }

    @Override
    public String getEzAlterValue(String key, String defaultValue) {
        return "";
    }

    @Override
    public String getRecommendChannel() {
        return "";
    }

    @Override
    public boolean isVip() {
        return false;
    }
}
