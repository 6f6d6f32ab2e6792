// Stand-in for WeChat's open SDK (a sign-in service). The API it makes plays WeChat's part: an
// auth request of a registered app is granted at once with a fresh code, delivered as WeChat
// does, by starting the app's activity that handles WeChat's answers (an IWXAPIEventHandler
// of the manifest), whose handleIntent hands the answer on.
package com.tencent.mm.opensdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.UUID;

public final class WXAPIFactory {
    private static final String EXTRA_CODE = "wx_resp_code";
    private static final String EXTRA_STATE = "wx_resp_state";
    private static final String EXTRA_ERR = "wx_resp_errcode";
    private static final String EXTRA_TRANSACTION = "wx_resp_transaction";

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(final Context context, final String appId) {
        return new IWXAPI() {
            private String registered;

            @Override
            public boolean registerApp(String id) {
                registered = id;
                return id != null && id.equals(appId);
            }

            @Override
            public boolean sendReq(BaseReq req) {
                // Only auth requests are handled here, and any other request gives false. The real
                // SDK also hands other kinds, such as share messages, to WeChat.
                if (!(req instanceof SendAuth.Req) || registered == null) {
                    return false;
                }
                // The real SDK delivers answers to the activity wxapi.WXEntryActivity under the
                // app's package. Here they go to the first manifest activity that implements
                // IWXAPIEventHandler, whatever its name.
                Intent intent = new Intent().setClassName(context, handlerActivity(context));
                intent.putExtra(EXTRA_ERR, 0);
                intent.putExtra(EXTRA_CODE, "wx" + UUID.randomUUID().toString().replace("-", ""));
                intent.putExtra(EXTRA_STATE, ((SendAuth.Req) req).state);
                intent.putExtra(EXTRA_TRANSACTION, req.transaction);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_ERR)) {
                    return false;
                }
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = intent.getIntExtra(EXTRA_ERR, 0);
                resp.code = intent.getStringExtra(EXTRA_CODE);
                resp.state = intent.getStringExtra(EXTRA_STATE);
                resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
                // Only answers are delivered here, always as a SendAuth.Resp, so onReq is never
                // called. The real SDK also hands WeChat's own requests to onReq.
                handler.onResp(resp);
                return true;
            }
        };
    }

    /** The app's activity that handles WeChat's answers. */
    private static String handlerActivity(Context context) {
        try {
            ActivityInfo[] activities = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
            for (ActivityInfo info : activities) {
                try {
                    if (IWXAPIEventHandler.class.isAssignableFrom(
                            Class.forName(info.name, false, context.getClassLoader()))) {
                        return info.name;
                    }
                } catch (ClassNotFoundException | LinkageError ignored) {
                    // an activity not built yet
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
            // no package info: no handler
        }
        throw new IllegalStateException("no activity handles WeChat's answers");
    }
}
