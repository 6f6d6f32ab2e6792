/*
 * Keeps a background service that hands out binder interfaces and handles one-shot start commands.
 * onBind picks a binder by intent action. onCreate prepares ModelManager and then starts
 * VoipService. onStartCommand acts on the action: it records lock-screen stats, forwards wrapped
 * broadcasts to the three ad receivers, or shows the float window. It then always tries to start
 * RService through AndroidOAdapter and stops itself. The receiver instances are created once per
 * service instance and reused by every command.
 */
package com.daltedex.smartdialer;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.smartdialer.assist.BrowserActivity;
import com.daltedex.smartdialer.commercial.ots.HomeKeyReceiver;
import com.daltedex.smartdialer.commercial.ots.NetworkReceiver;
import com.daltedex.smartdialer.commercial.ots.ScreenReceiver;
import com.daltedex.smartdialer.feeds.lockscreen.LockScreenChargeUtil;
import com.daltedex.smartdialer.feeds.lockscreen.LockScreenEventCollector;
import com.daltedex.smartdialer.feeds.lockscreen.LockScreenUtil;
import com.daltedex.smartdialer.model.ModelManager;
import com.daltedex.smartdialer.performance.MemoryMonitor;
import com.daltedex.smartdialer.skin.IDialerSkin;
import com.daltedex.smartdialer.telephony.TPTelephonyManager;
import com.daltedex.smartdialer.usage.StatConst;
import com.daltedex.smartdialer.utils.SkinVestApkUtil;
import com.daltedex.smartdialer.voip.VoipService;
import com.game.matrix_pixelmoney.floatwindow.FloatWindowManager;

import java.util.ArrayList;

public class TService extends Service {
    public static final String ACTION_NETWORK_CHANGE = "com.daltedex.smartdialer.action.NETWORK_CHANGE";
    public static final String ACTION_CLOSE_SYSTEM_DIALOGS = "com.daltedex.smartdialer.action.CLOSE_SYSTEM_DIALOGS";

    public static final String ACTION_FROM_OEM = "action_from_oem";
    public static final String ACTION_FROM_VOIP = "action_from_voip";
    public static final String ACTION_FROM_SKIN = "com.daltedex.smartdialer.action.action_from_skin";
    public static final String ACTION_FROM_OEM_PLUGIN = "action_from_oem_plugin";
    public static final String ACTION_OEM_SYSTEM_DIAL_OPEN = "com.daltedex.smartdialer.action.OEM_SYSTEM_DIAL_OPEN";

    public static final String ACTION_OPEN_LOCKSCREEN = "com.daltedex.smartdialer.action.ACTION_OPEN_LOCKSCREEN";
    public static final String ACTION_OPEN_SCREENLOCK_ACTIVITY = "com.daltedex.smartdialer.action.ACTION_OPEN_SCREENLOCK_ACTIVITY";
    public static final String ACTION_OPEN_SCREENLOCK_GUIDE_ACTIVITY = "com.daltedex.smartdialer.action.ACTION_OPEN_SCREENLOCK_GUIDE_ACTIVITY";

    public static final String ACTION_OEM_OUTGOING_CALL = "com.daltedex.smartdialer.action.OEM_OUTGOING_CALL";
    public static final String ACTION_OEM_INCOMING_CALL = "com.daltedex.smartdialer.action.OEM_INCOMING_CALL";
    public static final String EXTRA_INCOMING_NUMBER = "incoming_number";
    public static final String EXTRA_OUTGOING_NUMBER = "outgoing_number";
    public static final double EXCEED_LATITUDE = -1000;
    private static final String TAG = "TService";
    public static final String ACTION_ADS_SCREEN = "com.daltedex.smartdialer.action.ADS_SCREEN";

    private boolean mCallResult = false;

    /**
     * Default binder, returned by onBind for every action it does not list, including a null
     * action. Phone numbers come straight from TPTelephonyManager.
     */
    private final ITService.Stub mBinder = new ITService.Stub() {

        @Override
        public String getPhoneNumber() throws RemoteException {
            return TPTelephonyManager.getInstance().getLine1Number();
        }

        @Override
        public boolean isContact(String number) throws RemoteException {
            // Reports false for every number, whatever is passed.
            return false;
        }

        @Override
        public String getPhoneNumberBySlot(int slot) {
            // The slot index is passed through unchecked, so any range rules belong to
            // TPTelephonyManager.
            return TPTelephonyManager.getInstance().getLine1Number(slot);
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    };

    /**
     * Binder handed out only for ACTION_FROM_SKIN binds.
     */
    private final IDialerSkin.Stub mSkinBinder = new IDialerSkin.Stub() {
        @Override
        public void setSkin(String skin, String dir) {
            // Clears the caller's identity so processSkinVast runs under this process's identity
            // rather than the remote binder caller's. The saved token is restored right after.
            final long identity = clearCallingIdentity();
            SkinVestApkUtil.processSkinVast(skin, dir);
            restoreCallingIdentity(identity);
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    };

    /**
     * These receivers are never registered; onStartCommand calls their onReceive directly with the
     * broadcast wrapped in the start intent.
     */
    private final BroadcastReceiver mAdScreenReceiver = new ScreenReceiver();
    private final BroadcastReceiver mAdNetworkReceiver = new NetworkReceiver();
    private final BroadcastReceiver mAdHomeKeyReceiver = new HomeKeyReceiver();

    @Override
    public IBinder onBind(Intent intent) {
        // Constant-first equals keeps a null action from throwing; a null action reaches the final
        // return and gets mBinder. Both OEM actions get null, so those clients receive no
        // interface.
        if (ACTION_FROM_OEM.equals(intent.getAction())) {
            return null;
        } else if (ACTION_FROM_SKIN.equals(intent.getAction())) {
            return mSkinBinder;
        } else if (ACTION_FROM_OEM_PLUGIN.equals(intent.getAction())) {
            return null;
        }
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TLog.i(TAG, "onCreate");
        // Order matters: ModelManager is initialized before its environment is set up, and
        // VoipService is given ModelManager.getContext(), which the two calls above prepare.
        ModelManager.initialize(this.getApplicationContext());
        ModelManager.setupEnvironment(this.getApplicationContext());
        VoipService.startVoipService(ModelManager.getContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TLog.e(TAG, "onDestroy");
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        TLog.e(TService.class, "onLowMemory");
    }

    @Override
    public int onStartCommand(Intent intent, int i, int j) {
        TLog.i("AndroidOAdapter", "onStartCommand。。。。");

        Context context = getApplicationContext();
        // A null intent arrives when the system restarts this sticky service. The code still tries
        // to start RService and then stops, skipping all action handling.
        if (intent == null || context == null) {
            try {
                Intent intent1 = new Intent(context, RService.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AndroidOAdapter.startService(this, intent1);
            } catch (Exception e) {
                TLog.e(TService.class, "start service fail with exception=[%s]", e.getMessage());
            }

            // Every path ends with stopSelf, so each start does its work once and the service does
            // not stay running between commands.
            stopSelf();
            return Service.START_STICKY;
        }

        String action = intent.getAction();
        if (ACTION_OEM_SYSTEM_DIAL_OPEN.equals(intent.getAction())) {
            TLog.i(TService.class, ACTION_OEM_SYSTEM_DIAL_OPEN);
        } else if (ACTION_OPEN_SCREENLOCK_ACTIVITY.equals(intent.getAction())) {

            // Closes any open BrowserActivity through MemoryMonitor before the lock-screen
            // bookkeeping.
            ArrayList<String> list = new ArrayList<>();
            list.add(BrowserActivity.class.getSimpleName());
            MemoryMonitor.getInst().finishActivity(list);

            boolean charge = LockScreenUtil.isUSBConnected(context);

            // The "alive" event is recorded on every screen-lock command, charging or not.
            LockScreenEventCollector.recordWithRechargeInfo("alive", charge);

            // Only when not on USB power and the charge lock-screen feature is open. addCount runs
            // each time, while the stat is recorded only when canShow is true. For example, three
            // uncharged commands with canShow false, true, false give three addCount calls and one
            // "lock_screen_send" record.
            if (!charge) {
                if (LockScreenChargeUtil.isOpen()) {
                    if (LockScreenChargeUtil.canShow()) {
                        StatRecorder.record(StatConst.MATRIX_PATH, "lock_screen_send", 1);
                    }
                    LockScreenChargeUtil.addCount();
                }
            }

        } else if (ACTION_ADS_SCREEN.equals(intent.getAction())) {
            // The original broadcast travels as the "intent" parcelable extra; if the extra is
            // missing, nothing is forwarded.
            Intent newIntent = intent.getParcelableExtra("intent");
            if (newIntent != null) {
                mAdScreenReceiver.onReceive(getApplicationContext(), newIntent);
            }
        } else if (ACTION_NETWORK_CHANGE.equals(action)) {
            Intent newIntent = intent.getParcelableExtra("intent");
            if (newIntent != null) {
                mAdNetworkReceiver.onReceive(getApplicationContext(), newIntent);
            }
        } else if (ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
            Intent newIntent = intent.getParcelableExtra("intent");
            if (newIntent != null) {
                mAdHomeKeyReceiver.onReceive(getApplicationContext(), newIntent);
            }
        } else if (!ACTION_OPEN_SCREENLOCK_GUIDE_ACTIVITY.equals(action) && ACTION_OPEN_LOCKSCREEN.equals(action)) {
            TLog.i("float", "onUserPresent call float ball, isRunning: %s", FloatWindowManager.getInstance().isShowing());
            FloatWindowManager.getInstance().show();
        }

        // Reached for every non-null intent, whatever its action. Exceptions are logged and
        // swallowed, so stopSelf still runs.
        TLog.i(TService.class, "looop log.setup Rservice");
        try {
            Intent intent1 = new Intent(this.getApplicationContext(), RService.class);
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AndroidOAdapter.startService(this, intent1);
        } catch (Exception e) {
            TLog.e("TService", "start service fail with exception=[%s]", e.getMessage());
        }

        this.stopSelf();
        return Service.START_STICKY;
    }

}
