/*
 * A hop between the caller and the system installer. start packs the package name, the
 * InstallSource ordinal, the earlier installed state and the request code into extras, and
 * onCreate reads them back and launches the installer for the data URI. Either a launch failure or
 * onActivityResult ends in report, which dispatches one InstallResult through
 * InstallReceiverRegistry and finishes.
 */
package com.daltedex.ads.naga.installer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.daltedex.ads.naga.view.AppUtils2;
import com.daltedex.ads.naga.view.InstallError;
import com.daltedex.ads.naga.view.InstallReceiverRegistry;
import com.daltedex.ads.naga.view.InstallResult;
import com.daltedex.ads.naga.view.InstallSource;

/**
 * Opens the system installer for an APK and, when the installer returns, checks whether the
 * package is now installed and reports the result to whoever started the install.
 */
public class ApkInstallDetectActivity extends Activity {
    public static final String EXTRA_PKG = "naga_pkg";
    public static final String EXTRA_SOURCE = "naga_source";
    public static final String EXTRA_INSTALLED_BEFORE = "naga_installed_before";
    public static final String EXTRA_REQUEST = "naga_request";

    public String pkgName;
    public InstallSource source;
    public boolean installedBefore;

    public static void start(Uri uri, String pkgName, Context context, int requestCode, InstallSource source,
                             boolean installedBefore) {
        Intent intent = new Intent(context, ApkInstallDetectActivity.class);
        intent.setData(uri);
        intent.putExtra(EXTRA_PKG, pkgName);
        // The source travels as its ordinal and is rebuilt with values(), so the InstallSource
        // constants must keep their order.
        intent.putExtra(EXTRA_SOURCE, source.ordinal());
        intent.putExtra(EXTRA_INSTALLED_BEFORE, installedBefore);
        // Only the low 16 bits are kept; 0x12345 becomes 0x2345.
        intent.putExtra(EXTRA_REQUEST, requestCode & 0xffff);
        // NEW_TASK lets a context that is not an activity start it; the read grant gives this
        // activity access to the data URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        pkgName = intent.getStringExtra(EXTRA_PKG);
        // A missing source extra falls back to the first constant.
        source = InstallSource.values()[intent.getIntExtra(EXTRA_SOURCE, 0)];
        installedBefore = intent.getBooleanExtra(EXTRA_INSTALLED_BEFORE, false);
        // Without a data URI or an install intent the result is reported at once as
        // ERROR_NO_INSTALLER.
        Intent install = intent.getData() != null ? AppUtils2.getInstallIntent(intent.getData(), this) : null;
        if (install == null) {
            report(false, InstallError.ERROR_NO_INSTALLER);
            return;
        }
        // EXTRA_RETURN_RESULT asks the installer to come back through onActivityResult.
        install.putExtra(Intent.EXTRA_RETURN_RESULT, true);
        try {
            startActivityForResult(install, intent.getIntExtra(EXTRA_REQUEST, 0));
        } catch (Exception e) {
            report(false, InstallError.ERROR_NO_INSTALLER);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not used: the installed check decides, so an app that was already present
        // reports installed even when the installer was cancelled.
        boolean installed = AppUtils2.isPackageInstalled(pkgName, this);
        report(installed, installed ? null : InstallError.ERROR_CANCELED_BY_UER);
    }

    /**
     * Every path ends here, so each launch reports once and the activity closes.
     */
    public void report(boolean installed, InstallError error) {
        InstallReceiverRegistry.dispatch(this, new InstallReceiverRegistry.Entry(pkgName, source, installedBefore),
                new InstallResult(installed, installedBefore, error));
        finish();
    }
}
