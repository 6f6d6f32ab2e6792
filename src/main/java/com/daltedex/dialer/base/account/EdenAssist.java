/*
 * Supplies app-specific settings and hooks to the AbsEdenAssist base: app name, context, channel
 * codes, user identifier, server address, port, proxy list, and where stat events are recorded.
 * Each override reads BaseUtil, preferences, account utilities or external storage on every call,
 * and the instance keeps no state of its own. The app name and channel code must be non-empty or
 * their getters throw. When the debug server is enabled in RequestConfig, its settings replace the
 * base class's address and port.
 */
package com.daltedex.dialer.base.account;

import android.content.Context;
import android.text.TextUtils;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.ExternalStorage;
import com.daltedex.dialer.base.FileUtils;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.net.LooopRequestConfig;
import com.daltedex.dialer.base.baseutil.net.RequestConfig;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.eden.AbsEdenAssist;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

 class EdenAssist extends AbsEdenAssist {

    private static final String TAG = EdenAssist.class.getSimpleName();

    public EdenAssist() {
    }

    @Override
    protected String getAppName() {
        String name = BaseUtil.getBasePackageInfo().appName;
        // An empty or null app name is treated as a setup error and thrown as
        // IllegalArgumentException rather than passed on.
        if (TextUtils.isEmpty(name)) {
            throw new IllegalArgumentException("baseutil EdenAssist getAppName() got empty appName");
        }
        return name;
    }

    @Override
    protected Context getContext() {
        return BaseUtil.getAppContext();
    }

    @Override
    protected String getCurrentIdentifier() {
        String uid = AccountUtil.getUserIdentifier();
        // When no identifier is stored yet, a new one is generated and saved under the
        // user_identifier key through PrefEssentialUtil. If even that value is empty, null is
        // returned instead of an empty string.
        if (TextUtils.isEmpty(uid)) {
            uid = Activator.generateIdentifier();
            PrefEssentialUtil.setKey("user_identifier", uid);
        }
        return uid.length() > 0 ? uid : null;
    }

    @Override
    protected boolean useHttps() {
        return true;
    }

    @Override
    protected boolean isDebugMode() {
        return BaseUtil.isDebugMode();
    }

    @Override
    protected void saveActive(String eventName, Map values) {
        StatRecorder.record(eventName, values);
        // Every event goes to StatRecorder.record, and only eden_path_pageactive is also passed to
        // recordActive.
        if (TextUtils.equals(eventName, "eden_path_pageactive")) {
            StatRecorder.recordActive(eventName, values);
        }
    }

    @Override
    protected String getRecommendChannelCode() {
        String channelCode = PrefUtil.getKeyString("recommend_channel_from_eden", "");
        // A stored preference value wins, and the file below is read only when it is empty. A read
        // failure is logged and yields an empty code, and a missing file returns the empty
        // preference value unchanged.
        if (!TextUtils.isEmpty(channelCode)) {
            return channelCode;
        }

        // Fall back to the channel file left in external storage by the activator
        File file = ExternalStorage.getDirectory("activator");
        file = new File(file, "channel.mp3");
        if (file.exists()) {
            try {
                channelCode = FileUtils.getDataStringFromXml(file, "recommend_channel_code");
            } catch (Exception e) {
                TLog.printStackTrace(e);
                channelCode = "";
            }
        }

        return channelCode;
    }

    @Override
    protected String getRecommendToken() {
        return null;
    }

    @Override
    protected String getChannelCode() {
        String code = BaseUtil.getBasePackageInfo().channelCode;
        if (TextUtils.isEmpty(code)) {
            throw new IllegalArgumentException("baseutil EdenAssist getChannelCode() got empty channelCode");
        }
        return code;
    }

    @Override
    protected void onInputError() {
    }

    @Override
    protected String getServerAddress() {
    	RequestConfig requestConfig = BaseUtil.getRequestConfig();
        // Address and port both test the same isDebugServer flag, so they switch to the debug
        // server together.
        if (requestConfig.isDebugServer) {
            return requestConfig.debugServer;
        } else {
            return super.getServerAddress();
        }
    }

    @Override
    protected int getHttpPort() {
    	RequestConfig requestConfig = BaseUtil.getRequestConfig();
        if (requestConfig.isDebugServer) {
            return requestConfig.debugPort;
        } else {
            return super.getHttpPort();
        }
    }

    @Override
    protected List<String> getProxyAddress() {
        ArrayList<String> list = new ArrayList<>();
        LooopRequestConfig looopConfig = BaseUtil.getAdapter().getLooopConfig();
        // The list is never null. It stays empty unless the proxy config exists, is enabled and
        // has a non-empty IP; then it holds one entry, for example host with port 8080 gives
        // host:8080.
        if (looopConfig != null && looopConfig.isEnableLooop) {
            String ip = looopConfig.looopProxyIp;
            int port = looopConfig.looopProxyPort;
            if (!TextUtils.isEmpty(ip)) {
                list.add(ip + ":" + port);
            }
        }
        return list;
    }

    @Override
    protected String getCustomUA() {
        return null;
    }
}
