package harness;

import android.app.Application;
import android.content.Context;

import com.daltedex.dialer.base.baseutil.BasePackageInfo;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.net.LooopRequestConfig;
import com.daltedex.dialer.base.baseutil.net.RequestConfig;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.stat.UsageAssist;

import java.util.ArrayList;

/**
 * The Application of the start command and the tests until the app-start area (TPApplication) is
 * built: it hands the base layer the adapter and the stat recorder that TPApplication gives it.
 */
public class BaseApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        final Context context = this;
        BaseUtil.init(new BaseUtil.IAdapter() {
            public Context getAppContext() { return context; }
            public boolean isDebugMode() { return false; }
            public boolean isDebugServer() { return false; }
            public boolean isStrictDebugMode() { return false; }
            public String getControllerResult(String key) { return null; }
            public Object getExtraInfo(Object key) { return null; }
            public Object getExtraInfo(String key) { return null; }
            public RequestConfig.RequestConfigBuilder getRequestConfigBuilder() {
                return new RequestConfig.RequestConfigBuilder().isAdDebugServer(false).isDebugServer(false)
                        .debugServer("127.0.0.1").debugPort(40005).supportGzip(true).webviewUserAgent("");
            }
            public LooopRequestConfig getLooopConfig() { return null; }
            public String getSimPhoneNumber() { return ""; }
            public ArrayList<String> getWS2ProxyAddress() { return new ArrayList<>(); }
            public BasePackageInfo.BasePackageInfoBuilder getBasePackageInfoBuilder() {
                return new BasePackageInfo.BasePackageInfoBuilder().packageName("com.game.matrix_pixelmoney")
                        .versionCode(1).channelCode("010000").buildType("release").logToFile(false).isLogEnable(true)
                        .appName("daltedex.pixelmoney.android.matrix").weixinAppId("wx_stub").appGroup("game.pixelmoney")
                        .sdDirName("com.game.matrix_pixelmoney");
            }
        });
        StatRecorder.initialize("matrix_fate", new UsageAssist(), false);
    }
}
