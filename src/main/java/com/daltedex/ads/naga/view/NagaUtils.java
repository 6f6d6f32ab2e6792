/*
 * Static helpers for an ads SDK: request parameter maps, device and network lookups, hashing and
 * encryption, ad view creation, click and deep-link handling, download and install launch, and
 * event reporting. Clicks take this path: handleAdClick or handleDeepLinkClick first tries
 * resolveLaunchIntent; if that fails they fall back to startDownload or resolveAdIntent plus
 * startActivitySafely. Report methods build parameter maps, serialize them with StringUtils, and
 * hand them to postTrackingUrl, which queues a DownloadRequest through postWithDelay. The static
 * storage field is shared state and must be assigned before createStorage or downloadFile are
 * called.
 */
package com.daltedex.ads.naga.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.TextView;
import android.widget.Toast;

import com.daltedex.ads.naga.NagaAds;
import com.daltedex.ads.naga.NagaOptions;
import com.daltedex.ads.naga.R;
import com.daltedex.ads.naga.browser.BrowserActivity;
import com.daltedex.ads.naga.installer.ApkInstallDetectActivity;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NagaUtils {
    /**
     * Process-wide backing store. Each createStorage call wraps whatever this holds at call time,
     * so it has to be set before any storage or download helper runs.
     */
    public static volatile AdStorage storage;

    /**
     * A missing config counts as agent 0, the value createDownloader maps to DownloadHandler.
     */
    public static int getDownloaderAgent(ConfigStore config) {
        if (config == null) {
            return 0;
        }
        return config.getInt("downloader_agent");
    }

    /**
     * Checks the timestamp against the current day in the device's default time zone.
     */
    public static boolean isToday(long timestamp) {
        return DateUtils.isToday(timestamp);
    }

    /**
     * Stops at the first Throwable and returns whatever entries were put before it. Differs from
     * getBaseParams only in the extra "lang" entry. App id, channel and oaid are added only when
     * NagaAds.options is set.
     */
    public static Map<String, String> getCommonParams(Context context) {
        HashMap<String, String> map = new HashMap<>();
        try {
            SdkInfo sdkInfo = SdkInfo.getInstance();
            NagaOptions options = NagaAds.options;
            if (options != null) {
                map.put("aid", options.getAppId());
                map.put("ch", options.getAppChannel());
                map.put("oaid", options.getOaid());
            }
            map.put("sdkv", sdkInfo.getSdkVersion());
            map.put("bundle", context.getPackageName());
            map.put("appv", AppUtils2.getVersionName(context));
            // The "dt" and "os" entries are fixed values, the same on every call.
            map.put("dt", String.valueOf(1));
            map.put("mfr", Build.MANUFACTURER);
            map.put("model", Build.MODEL);
            map.put("sw", String.valueOf(sdkInfo.getScreenWidth(context)));
            map.put("sh", String.valueOf(sdkInfo.getScreenHeight(context)));
            map.put("density", String.valueOf(sdkInfo.getDensity(context)));
            map.put("os", String.valueOf(1));
            map.put("osv", Build.VERSION.RELEASE);
            map.put("lang", sdkInfo.getLanguage());
            // Records the moment the map was built, in milliseconds since the epoch.
            map.put("prt", String.valueOf(System.currentTimeMillis()));
        } catch (Throwable ignore) {}
        return map;
    }

    /**
     * An existing plain file with this path throws instead of being replaced. mkdirs also creates
     * missing parent directories.
     */
    public static void ensureDirectory(File dir) throws IOException {
        if (dir.exists()) {
            if (!dir.isDirectory()) {
                throw new IOException("File " + dir + " is not directory!");
            }
        } else {
            boolean ret = dir.mkdirs();
            if (!ret) {
                throw new IOException(String.format("Directory %s can't be created",
                        dir.getAbsolutePath()));
            }
        }
    }

    /**
     * Every store from this method shares the static storage and differs only in the key prefix
     * built from name, so two callers with the same name see the same keys.
     */
    public static AdStorage createStorage(String name) {
        return new PrefixedStore(storage, new StringKeyPrefix(name));
    }

    /**
     * Never returns null. A failed or empty lookup yields the fixed string at the end, and any
     * address found is upper-cased.
     */
    public static String getMacAddress(Context context) {
        String mac = null;
        try {
            // API level picks the source: WifiInfo below 23, the wlan0 sysfs file on 23, and the
            // wlan0 network interface from 24 on.
            if (Build.VERSION.SDK_INT < 23) {
                WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                        .getSystemService(Context.WIFI_SERVICE);
                if (wifiManager != null) {
                    WifiInfo winfo = wifiManager.getConnectionInfo();
                    if (winfo != null) {
                        //noinspection MissingPermission
                        mac = winfo.getMacAddress();
                    }
                }
            } else if (Build.VERSION.SDK_INT < 24) {
                try {
                    BufferedReader br = new BufferedReader(
                            new FileReader(new File("/sys/class/net/wlan0/address")));
                    mac = br.readLine();
                } catch (Exception e) {
                }
            } else {
                mac = getWlanMacAddress();
            }
        } catch (Throwable ignore) {
        }

        // The ENGLISH locale keeps the hex letters' case change independent of the device
        // language.
        if (mac != null) {
            mac = mac.toUpperCase(Locale.ENGLISH);
        } else {
            mac = "02:00:00:00:00:00";
        }
        return mac;
    }

    /**
     * Builds on the default ad parameters (no session) and sends them through reportSdkEvent with
     * debug_type 0.
     */
    public static void reportDebug(String msg) {
        Map<String, String> params = getDefault();
        params.put("debug_type", String.valueOf(0));
        params.put("msg", msg);
        reportSdkEvent(params);
    }

    /**
     * Returns an empty string, not null, if encoding or hashing fails.
     */
    public static String sha1String(String source) {
        try {
            return sha1Hex(source.getBytes("UTF-8"));
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * getDimension returns pixels, so both values are in pixels. For example, a 720-pixel-wide
     * screen with a 1080-pixel base dimension gives 0.667.
     */
    public static float getScreenWidthRatio(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        float baseWidth = context.getResources().getDimension(R.dimen.__naga__base_screen_width);

        return screenWidth / baseWidth;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Same as getCommonParams without the "lang" entry. A Throwable partway through leaves a
     * partial map.
     */
    public static Map<String, String> getBaseParams(Context context) {
        HashMap<String, String> map = new HashMap<>();
        try {
            SdkInfo sdkInfo = SdkInfo.getInstance();
            NagaOptions options = NagaAds.options;
            if (options != null) {
                map.put("aid", options.getAppId());
                map.put("ch", options.getAppChannel());
                map.put("oaid", options.getOaid());
            }
            map.put("sdkv", sdkInfo.getSdkVersion());
            map.put("bundle", context.getPackageName());
            map.put("appv", AppUtils2.getVersionName(context));
            map.put("dt", String.valueOf(1));
            map.put("mfr", Build.MANUFACTURER);
            map.put("model", Build.MODEL);
            map.put("sw", String.valueOf(sdkInfo.getScreenWidth(context)));
            map.put("sh", String.valueOf(sdkInfo.getScreenHeight(context)));
            map.put("density", String.valueOf(sdkInfo.getDensity(context)));
            map.put("os", String.valueOf(1));
            map.put("osv", Build.VERSION.RELEASE);
            map.put("prt", String.valueOf(System.currentTimeMillis()));
        } catch (Throwable ignore) {}
        return map;
    }

    public static ViewBinder createViewHelper(Context context){
        return new ViewBinder(context);
    }

    /**
     * Template 2 and 3 get their own views; any other value, including 0 or negatives, falls back
     * to the banner view.
     */
    public static AppPromptView createAdView(int templateType, Context ctx){
        switch (templateType) {
            case 2:
                return new AppPromptTwo(ctx);
            case 3:
                return new AppPromptThree(ctx);
            default:
                return new AppPromptBanner(ctx);
        }
    }

    /**
     * dest names the storage prefix handed to DownloadTask2, and the download runs synchronously
     * on the calling thread.
     */
    public static File downloadFile(String url,String dest) throws IOException {
        AdStorage store = NagaUtils.createStorage(dest);
        DownloadTask2 downloadTask = new DownloadTask2(url, store);
        return downloadTask.call();
    }

    /**
     * Tries the Wi-Fi connection first, and only when Wi-Fi is enabled. If that yields nothing, it
     * takes the first non-loopback IPv4 address from any interface. Returns null if neither works.
     */
    public static String getLocalIp(Context context) {
        String ip = null;

        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null && wifiManager.isWifiEnabled()) {
                //noinspection MissingPermission
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    //noinspection MissingPermission
                    int ipAddress = wifiInfo.getIpAddress();
                    ip = (ipAddress & 0xFF) + "." +
                            ((ipAddress >> 8) & 0xFF) + "." +
                            ((ipAddress >> 16) & 0xFF) + "." +
                            (ipAddress >> 24 & 0xFF);
                }
            }
        } catch (Throwable ignore) {
        }

        if (ip != null) {
            return ip;
        }

        try {
            for (Enumeration<NetworkInterface> en =
                 NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr =
                     intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        if (inetAddress instanceof Inet4Address) {
                            return inetAddress.getHostAddress();
                        }
                    }
                }
            }
        } catch (Throwable ignore) {
        }

        return null;
    }

    /**
     * Same ratio as getScreenWidthRatio, but measured against the second base-width dimension.
     */
    public static float getScreenWidthRatioSecondary(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        float baseWidth = context.getResources().getDimension(R.dimen.__naga__base_screen_width_2);

        return screenWidth / baseWidth;
    }

    /**
     * Returns null on any failure. decryptFile passes this result straight into SecretKeySpec.
     */
    public static byte[] sha256Bytes(String str) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(str.getBytes("UTF-8"));
            return messageDigest.digest();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A missing key or a non-array value yields an empty list. If a JSONException occurs
     * mid-array, the list holds the items read before it.
     */
    public static List<String> getJsonStringList(JSONObject object, String key) {
        List<String> list = new ArrayList<>();
        try {
            JSONArray jsonArray = object.optJSONArray(key);
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    list.add(jsonArray.getString(i));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public static String fetchText(String url) {
        // Runs the request synchronously on the calling thread, with a null second argument.
        TextRequest request = new TextRequest(url, null);
        return request.call();
    }

    /**
     * Returns the operator code string, or null when there is no telephony service or the call
     * throws.
     */
    public static String getNetworkOperator(Context context) {
        try {
            TelephonyManager tm =
                    (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if(tm != null) {
                return tm.getNetworkOperator();
            }
        } catch (Throwable ignore) {
        }
        return null;
    }

    /**
     * Inflates the SDK's own toast layout so the message shows in a custom view, centered
     * vertically, for the short duration.
     */
    public static void showToast(Context context,String msg) {
        View layout = LayoutInflater.from(context).inflate(R.layout.__naga__custom_toast,null,false);
        TextView text = layout.findViewById(R.id.toastMsgTv);
        text.setText(msg);

        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER_VERTICAL,0,0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Multiplies by the display density without rounding, so 10 dp at density 2.625 gives 26.25.
     */
    public static float dipToPixelsFloat(float dipValue, Context ctx) {
        final float scale = ctx.getResources().getDisplayMetrics().density;
        return (dipValue * scale);
    }

    /**
     * A file that does not exist returns false, and so does a SecurityException.
     */
    public static boolean deleteFile(File file) {
        try {
            return file.exists() && file.delete();
        } catch (SecurityException e) {
            // ignored
        }
        return false;
    }

    /**
     * Accepts "intent:" URIs, and "android-app:" URIs too from API 22. Clearing the selector makes
     * the parsed intent itself the one that gets resolved and started. Any parse failure returns
     * null.
     */
    public static Intent parseIntentUri(String uri) {
        int flags = Intent.URI_INTENT_SCHEME;
        if (Build.VERSION.SDK_INT >= 22) {
            flags |= Intent.URI_ANDROID_APP_SCHEME;
        }
        try {
            Intent intent = Intent.parseUri(uri, flags);
            intent.setSelector(null);
            return intent;
        } catch (Throwable ignore) {
            return null;
        }
    }

    /**
     * True when either the explicit component or the package restriction names the host app's own
     * package.
     */
    private static boolean targetsOwnPackage(Context context, Intent intent) {
        String own = context.getPackageName();
        return (intent.getComponent() != null && own.equals(intent.getComponent().getPackageName()))
                || own.equals(intent.getPackage());
    }

    /**
     * Attaches the prompt view as a panel window of the activity, anchored bottom-center. It is
     * lifted by navBarHeight and sized width by height.
     */
    public static void addOverlayView(final Activity activity, final AppPromptView appPromptView,
                                        int navBarHeight, int width, int height) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = width;
        // This WRAP_CONTENT is replaced by the caller's height a few lines below.
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        params.format = -2;
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

        // With bottom gravity, y is the offset up from the bottom edge, which keeps the view above
        // the navigation bar.
        params.y = navBarHeight;
        params.height = height;

        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        // Not focusable leaves key input with the activity. Not touch-modal lets touches outside
        // the view reach the windows behind it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

        // Zero turns off window open and close animations.
        params.windowAnimations = 0;

        WindowManager windowManager = activity.getWindowManager();
        windowManager.addView(appPromptView, params);
    }

    /**
     * Strings are returned as they are; any other non-null value goes through String.valueOf.
     */
    public static String toStringOrNull(Object value) {
        if (value instanceof String) {
            return (String)value;
        }

        if (value != null) {
            return String.valueOf(value);
        }

        return null;
    }

    /**
     * Lower-case hex of the 20-byte digest, or an empty string on failure.
     */
    public static String sha1Hex(byte[] data) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
            messageDigest.update(data);
            return bytesToHex(messageDigest.digest());
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * Hybrid encryption. 32 random bytes are RSA-encrypted whole with the Base64 X.509 public key
     * in secret. The first 16 bytes become an AES-128 key and the last 16 the CBC IV for content.
     * The output is Base64 with no line breaks of the RSA block followed by the AES ciphertext, so
     * a 2048-bit key puts 256 RSA bytes first.
     */
    public static String encryptWithRsaAes(String secret, String content) throws UnsupportedEncodingException,
            InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        byte[] data = content.getBytes("UTF-8");

        final byte[] sk = Base64.decode(secret, Base64.DEFAULT);
        final byte[] aesKey = new byte[32];
        final SecureRandom random = new SecureRandom();
        random.nextBytes(aesKey);
        final X509EncodedKeySpec spec = new X509EncodedKeySpec(sk);
        final KeyFactory rsaKeyFactory = KeyFactory.getInstance("RSA");
        final PublicKey publicKey = rsaKeyFactory.generatePublic(spec);
        final Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        final byte[] encryptedAesKey = cipher.doFinal(aesKey);
        final byte[] aes = Arrays.copyOfRange(aesKey, 0, aesKey.length / 2);
        final byte[] nounce = Arrays.copyOfRange(aesKey, aesKey.length / 2, aesKey.length);
        final String transformation = "AES/CBC/PKCS5Padding";
        // Takes the algorithm name before the first slash, so this transformation gives "AES" for
        // SecretKeySpec.
        final String aesAlgoName = transformation.indexOf('/') < 0? transformation : transformation.substring(0, transformation.indexOf('/'));
        final Cipher cipherAes = Cipher.getInstance(transformation);
        cipherAes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aes, aesAlgoName), new IvParameterSpec(nounce));
        final byte[] encrypt = cipherAes.doFinal(data);
        final byte[] ret = new byte[encryptedAesKey.length + encrypt.length];
        System.arraycopy(encryptedAesKey, 0, ret, 0, encryptedAesKey.length);
        System.arraycopy(encrypt, 0, ret, encryptedAesKey.length, encrypt.length);
        return Base64.encodeToString(ret, Base64.NO_WRAP);
    }

    /**
     * Returns null if no interface is named wlan0 (case-insensitive), if it has no hardware
     * address, or on any exception.
     */
    public static String getWlanMacAddress() {
        try {
            final List<NetworkInterface> networkInterfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for(final NetworkInterface networkInterface : networkInterfaces) {
                if(networkInterface.getName().equalsIgnoreCase("wlan0")) {
                    final byte[] addr = networkInterface.getHardwareAddress();
                    if(addr == null) {
                        return null;
                    }

                    final StringBuilder buf = new StringBuilder();
                    for(final byte b : addr) {
                        // Each byte becomes two upper-case hex digits and a colon; the last colon
                        // is removed after the loop.
                        buf.append(String.format("%02X:", b));
                    }

                    if (buf.length() > 0) {
                        buf.deleteCharAt(buf.length() - 1);
                    }

                    return buf.toString();
                }
            }
        } catch (Exception e) {
            // Ignored
        }

        return null;
    }

    /**
     * Immutable bitmaps come back unchanged. Mutable ones are blurred in place and the same object
     * is returned.
     */
    public static Bitmap blurBitmap(Bitmap sentBitmap, int radius) {

        if (!sentBitmap.isMutable()) {
            return sentBitmap;
        }

        int w = sentBitmap.getWidth();
        int h = sentBitmap.getHeight();

        int[] pix = new int[w * h];
        sentBitmap.getPixels(pix, 0, w, 0, 0, w, h);

        // The radius halves after each pass, so radius 8 runs passes at 8, 4, 2 and 1; a radius
        // below 1 runs no pass. The outer r rows and columns are left untouched in each pass.
        for (int r = radius; r >= 1; r /= 2) {

            for (int i = r; i < h - r; i++) {
                for (int j = r; j < w - r; j++) {

                    // These eight samples come from rows i-r, i+r and i, at columns j-r, j and
                    // j+r. The pixel being written, at (i, j), is not one of them.
                    int above = (i - r) * w + j;
                    int left = pix[above - r];
                    int right = pix[above + r];
                    int center = pix[above];

                    int below = (i + r) * w + j;
                    int bottomLeft = pix[below - r];
                    int bottomRight = pix[below + r];
                    int bottom = pix[below];

                    // Results are written back into the same array, so later pixels in a pass read
                    // neighbours that this pass has already blurred.
                    int current = i * w + j;
                    int topLeft = pix[current - r];
                    // Each channel stays within its own bits: eight red values sum to at most
                    // 0x7F80000, which fits in an int, and the shift by 3 divides by 8.
                    int topRight = pix[current + r];

                    // average of the eight neighbours per channel, alpha forced opaque
                    pix[current] = 0xff000000

                            | ((((center & 0xff0000)
                            + (left & 0xff0000)
                            + (right & 0xff0000)
                            + (bottomLeft & 0xff0000)
                            + (bottomRight & 0xff0000)
                            + (bottom & 0xff0000)
                            + (topLeft & 0xff0000)
                            + (topRight & 0xff0000))
                            >> 3) & 0xff0000)

                            | ((((center & 0xff00)
                            + (left & 0xff00)
                            + (right & 0xff00)
                            + (bottomLeft & 0xff00)
                            + (bottomRight & 0xff00)
                            + (bottom & 0xff00)
                            + (topLeft & 0xff00)
                            + (topRight & 0xff00))
                            >> 3) & 0xff00)

                            | ((((center & 0xff)
                            + (left & 0xff)
                            + (right & 0xff)
                            + (bottomLeft & 0xff)
                            + (bottomRight & 0xff)
                            + (bottom & 0xff)
                            + (topLeft & 0xff)
                            + (topRight & 0xff))
                            >> 3) & 0xff);
                }
            }
        }

        // Writes the blurred array back so the caller's bitmap holds the result.
        sentBitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return sentBitmap;
    }

    /**
     * Only null checks: a NullPointerException comes from whichever of context, session, adInfo,
     * rewardInfo or config is missing. createAd calls this first.
     */
    public static void logAdData(Context context, TrackingSession session) {
        checkNotNull(context);
        checkNotNull(session);
        checkNotNull(session.adInfo);
        checkNotNull(session.adInfo.rewardInfo);
        checkNotNull(session.adInfo.config);
    }

    /**
     * Only IOException is swallowed. closeSilently swallows any Exception.
     */
    public static void closeQuietly(Closeable c) {
        try {
            if (c != null) {
                c.close();
            }
        } catch (IOException e) {
            // no-op.
        }
    }

    /**
     * Truncates toward zero. A 100-pixel dimension at ratio 0.667 gives 66.
     */
    public static int getScaledDimension(int resId, Context context) {
        float baseDimension = context.getResources().getDimension(resId);
        return (int)(baseDimension * getScreenWidthRatio(context));
    }

    /**
     * With a session, the request id and the app, placement, channel and oaid come from that
     * session's extras. Without one, they come from the global options, with no reqid or pid.
     */
    public static Map<String, String> getAdParams(Context context, TrackingSession session) {
        HashMap<String, String> map = new HashMap<>();
        try {
            SdkInfo sdkInfo = SdkInfo.getInstance();

            if (session != null) {
                map.put("reqid", session.id);
                map.put("aid", session.getExtra("aid"));
                map.put("pid", session.getExtra("pid"));
                map.put("ch", session.getExtra("ch"));
                map.put("oaid", session.getExtra("oaid"));
            } else {
                NagaOptions options = NagaAds.options;
                if (options != null) {
                    map.put("aid", options.getAppId());
                    map.put("ch", options.getAppChannel());
                    map.put("oaid", options.getOaid());
                }
            }
            map.put("sdkv", sdkInfo.getSdkVersion());
            map.put("bundle", context.getPackageName());
            map.put("appv", AppUtils2.getVersionName(context));
            map.put("dt", String.valueOf(1));
            map.put("mfr", Build.MANUFACTURER);
            map.put("model", Build.MODEL);
            map.put("sw", String.valueOf(sdkInfo.getScreenWidth(context)));
            map.put("sh", String.valueOf(sdkInfo.getScreenHeight(context)));
            map.put("density", String.valueOf(sdkInfo.getDensity(context)));
            map.put("os", String.valueOf(1));
            map.put("osv", Build.VERSION.RELEASE);
            map.put("prt", String.valueOf(System.currentTimeMillis()));
        } catch (Throwable ignore) {
        }
        return map;
    }

    /**
     * Anything that is not an http or https URL is dropped. The serialized parameter string
     * travels in the request's filePath field, and the request starts with retryCount unset.
     */
    public static void postTrackingUrl(String url,String params) {
        if (!(url != null && URLUtil.isNetworkUrl(url))) {
            return;
        }

        DownloadRequest request = new DownloadRequest();
        request.enabled = false;
        request.url = url;
        request.filePath = params;
        postWithDelay(request);
    }

    /**
     * Returns an empty string, not null, if encoding or hashing fails. getApkFileName relies on
     * this for its file names.
     */
    public static String md5Hex(String str) {
        byte[] bytes;
        try {
            bytes = str.getBytes("UTF-8");
        } catch (Throwable e) {
            return "";
        }
        try {
            return bytesToHex(digest("MD5", bytes));
        } catch (Throwable e) {
        }
        return "";
    }

    /**
     * Below API 23 it uses the legacy NetworkInfo type. From 23 on, the active network must be
     * validated before its transport counts, and Wi-Fi is checked before cellular, so a network
     * with both reports WIFI.
     */
    public static NetworkType2 getNetworkType(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null == connectivityManager) {
            return NetworkType2.NO_NETWORK;
        }

        //noinspection MissingPermission
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (null == info) {
            return NetworkType2.NO_NETWORK;
        }

        if (Build.VERSION.SDK_INT < 23) {
            if (info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI) {
                return NetworkType2.WIFI;
            } else if (info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE) {
                return NetworkType2.CELLULAR;
            } else {
                return NetworkType2.NO_NETWORK;
            }
        } else {
            final NetworkCapabilities capabilities =
                    connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (!capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                return NetworkType2.NO_NETWORK;
            }
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                return NetworkType2.WIFI;
            } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                return NetworkType2.CELLULAR;
            } else {
                return NetworkType2.NO_NETWORK;
            }
        }
    }

    /**
     * Throws NullPointerException for a null context. Returns null without READ_PHONE_STATE or
     * when the lookup throws.
     */
    @SuppressLint("MissingPermission")
    public static String getDeviceId(Context context) {
        checkNotNull(context);

        try {
            TelephonyManager tm =
                    (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null && hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                return tm.getDeviceId();
            }
        } catch (Throwable ignore) {
        }
        return null;
    }

    /**
     * Adds 0.5 before truncating, so 26.25 becomes 26 and 26.5 becomes 27.
     */
    public static int dipToPixelsRounded(float dipValue, Context ctx) {
        return (int) (dipToPixelsFloat(dipValue, ctx) + 0.5f);
    }

    /**
     * A null context falls back to the global NagaAds.context. Agent 0 selects DownloadHandler and
     * any other value selects DownloadManager2.
     */
    public static DownloadManagerApi createDownloader(int agent, Context context) {
        if (context == null) {
            context = NagaAds.context;
        }
        return agent == 0 ?
                DownloadHandler.getInstance(context) : DownloadManager2.getInstance(context);
    }

    /**
     * Returns 0 for null, missing or inaccessible files, so 0 cannot be told apart from an empty
     * file.
     */
    public static long getFileSize(File file) {
        try {
            if(file != null && file.exists()) {
                return file.length();
            }
        } catch (SecurityException ignore) {
        }
        return 0;
    }

    /**
     * Does nothing if the package has no launcher entry. The new-task flag lets a non-Activity
     * context start it.
     */
    public static void launchApp(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return;
        }

        try {
            PackageManager pm = context.getPackageManager();
            Intent intent = pm.getLaunchIntentForPackage(packageName);
            if(intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Throwable ignore) {
        }
    }

    /**
     * OR-ing in 0x100 forces three hex digits, and the substring keeps the last two. For example,
     * 0x0A gives "10a", then "0a".
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte tmp: bytes) {
            sb.append(Integer.toHexString(tmp & 0xFF | 0x100).substring(1, 3));
        }
        return sb.toString();
    }

    /**
     * Packs the local calendar date as year*10000 + month*100 + day, with month made 1-based. Day
     * 5 of the third month gives year*10000 + 305.
     */
    public static int getDateKey(long ts) {
        final Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ts);
        final int year = c.get(Calendar.YEAR);
        final int month = c.get(Calendar.MONTH);
        final int date = c.get(Calendar.DATE);
        return date + (month + 1) * 100 + year * 10000;
    }

    /**
     * Call-to-action click. The deep link is tried first, and its outcome is reported whether it
     * resolves or not. If no intent results, the click always becomes a download, whatever the
     * ad's action type.
     */
    public static void handleDeepLinkClick(final String clickUrl, TrackingSession session,
                                             Context context) {

        checkNotNull(context);
        // launch app by deep link.
        TrackingInfo deepLinkInfo = session.adInfo.rewardInfo.deepLink;
        if (deepLinkInfo != null) {

            // The deep link's type goes in as the intent URI and its url as the package name,
            // matching resolveLaunchIntent's parameter order.
            LaunchResult lr = NagaUtils.resolveLaunchIntent(deepLinkInfo.type, deepLinkInfo.url,
                    context);

            reportEvent(AdRequestInfo.create(session, deepLinkInfo.type), lr.resultCode,
                    deepLinkInfo.type, deepLinkInfo.url);

            // On success, the deep link's own trackers fire and the click is reported before the
            // activity starts. Returning here skips the download fallback.
            if (lr.intent != null) {
                AdEventTracker.toStringBuilder("click go deep link,intent=  ").append(lr.intent).toString();

                List<String> deepLinkTrackers = deepLinkInfo.trackUrls;
                if (deepLinkTrackers != null) {
                    new TrackerReporter(deepLinkTrackers).send();
                }

                ClickReporter.Holder.INSTANCE.reportDeepLink(ClickInfo.create(session, deepLinkInfo.type, ClickReporter.ClickSource.CTA),
                        deepLinkInfo.type, deepLinkInfo.url);

                startActivitySafely(context, lr.intent);
                return;
            }
        }

        ClickReporter.Holder.INSTANCE.reportClickTo("download", ClickInfo.create(session, clickUrl, ClickReporter.ClickSource.CTA));
        startDownload(clickUrl, session, context, ClickReporter.ClickSource.CTA);
    }

    /**
     * Throws NullPointerException on null arguments. Returns false if the permission check itself
     * throws.
     */
    public static boolean hasPermission(Context context, String permission) {
        checkNotNull(context);
        checkNotNull(permission);

        try {
            return ContextCompat.checkSelfPermission(context, permission)
                    == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Trims as many trailing bytes as the last byte's value. A 32-byte array ending in 0x04 gives
     * 28 bytes. Returns null for null or empty input, and when the computed length is not between
     * 1 and the array length.
     */
    public static byte[] removePadding(byte[] bytes) {
        byte[] content = null;
        if (bytes != null && bytes.length != 0) {
            byte lastByte =  bytes[bytes.length - 1];
            int length = bytes.length - lastByte;
            if (length <= 0 || length > bytes.length) {
                return null;
            }
            content = new byte[length];
            System.arraycopy(bytes, 0, content, 0, length);
        }
        return content;
    }

    /**
     * Ad-body click. It works like handleDeepLinkClick, but when the deep link fails, actionType 1
     * starts a download and any other value opens the URL through resolveAdIntent. If no intent
     * resolves there, nothing is reported or started.
     */
    public static void handleAdClick(String clickUrl, TrackingSession session, Context context) {
        checkNotNull(context);

        AdInfo adInfo = session.adInfo;
        // launch app by deep link.
        TrackingInfo deepLinkInfo = adInfo.rewardInfo.deepLink;
        if (deepLinkInfo != null) {

            LaunchResult lr = NagaUtils.resolveLaunchIntent(deepLinkInfo.type, deepLinkInfo.url,
                    context);

            reportEvent(AdRequestInfo.create(session, deepLinkInfo.type), lr.resultCode,
                    deepLinkInfo.type, deepLinkInfo.url);

            if (lr.intent != null) {
                AdEventTracker.toStringBuilder("click go deep link,intent=  ").append(lr.intent).toString();

                List<String> deepLinkTrackers = deepLinkInfo.trackUrls;
                if (deepLinkTrackers != null) {
                    new TrackerReporter(deepLinkTrackers).send();
                }

                ClickReporter.Holder.INSTANCE.reportDeepLink(ClickInfo.create(session, deepLinkInfo.type, ClickReporter.ClickSource.AD),
                        deepLinkInfo.type, deepLinkInfo.url);

                startActivitySafely(context, lr.intent);
                return;
            }
        }

        if (1 == adInfo.rewardInfo.actionType) {
            ClickReporter.Holder.INSTANCE.reportClickTo("download", ClickInfo.create(session, clickUrl, ClickReporter.ClickSource.AD));
            startDownload(clickUrl, session, context, ClickReporter.ClickSource.AD);
        } else {
            Intent intent = resolveAdIntent(clickUrl, session, context);
            if (intent != null) {
                ClickReporter.Holder.INSTANCE.reportClickTo("web", ClickInfo.create(session, clickUrl, ClickReporter.ClickSource.AD));
                startActivitySafely(context, intent);
            }
        }
    }

    /**
     * Contexts that are not Activities need the new-task flag to start an activity. Null arguments
     * and any start failure are ignored.
     */
    public static void startActivitySafely(Context context, Intent intent) {
        if (context != null && intent != null) {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(intent);
            } catch (Exception e) {
            }
        }
    }

    public static void reportEvent(AdRequestInfo info, int resultCode, String type, String data){
        AdEventReporter.getInstance().reportDeeplinkStatus(info,resultCode,type,data);
    }

    public static String appendUrlParams(String url, Map<String, String> params) {
        if(!URLUtil.isNetworkUrl(url)) {
            return url;
        }
        String finalUrl = url.trim();
        if (!TextUtils.isEmpty(finalUrl)) {
            finalUrl = finalUrl.replaceAll("&amp;", "&").replaceAll("&lt;", "<")
                    .replaceAll("&gt;", ">").replaceAll("&quot;", "\"").replaceAll("&nbsp;", " ");
        }

        if (params != null && !params.isEmpty()) {
            StringBuilder sb = new StringBuilder(finalUrl);
            // The separator logic adds "?" when there is no query, or "&" when the URL does not
            // already end in "?" or "&". That way each pair can be appended as "key=value&".
            if (!finalUrl.contains("?")) {
                sb.append("?");
            }

            if (!sb.toString().endsWith("?") && !sb.toString().endsWith("&")) {
                sb.append("&");
            }

            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();

                if (TextUtils.isEmpty(value)) {
                    continue;
                }
                try {
                    value = URLEncoder.encode(value, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    // no-op
                }
                sb.append(String.format("%s=%s&", key, value));
            }
            // Removes the trailing "&" left by the last pair, or the lone separator when every
            // value was empty.
            sb.deleteCharAt(sb.length() - 1);
            finalUrl = sb.toString();
        }
        return finalUrl;

    }

    /**
     * Asks the platform network security policy through reflection. A missing class or method
     * counts as permitted; any other failure, such as a null result, counts as not permitted.
     */
    public static boolean isCleartextPermitted(String uri) {
        try {
            Class<?> clazz = Class.forName("android.security.NetworkSecurityPolicy");
            Object instance = clazz.getMethod("getInstance").invoke(null);
            return (Boolean) clazz.getMethod("isCleartextTrafficPermitted", String.class)
                    .invoke(instance, uri);
        } catch (NoSuchMethodException | ClassNotFoundException e) {
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public static String getAndroidId(Context context) {
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * installedFound is captured before the install starts, so the result and the listeners can
     * tell a fresh install from a reinstall. The return value reports only that the installer was
     * launched, not the final outcome.
     */
    public static InstallResult installApk(Context context, String pkgName, File apk,
                                    ReceiverMode receiverMode, int mutexId, InstallSource source) {
        boolean installedFound = AppUtils2.isPackageInstalled(pkgName, context);
        Intent installApkIntent = null;
        Uri uri = null;
        try {
            // From API 24 the APK is shared through this app's FileProvider, under the authority
            // "<package>.fileprovider"; earlier versions use a plain file Uri.
            if (Build.VERSION.SDK_INT >= 24) {
                uri = FileProvider.getUriForFile(context,
                        context.getPackageName() + ".fileprovider", apk);
            } else {
                uri = Uri.fromFile(apk);
            }
        } catch (Throwable e) {
            // no-op
        }

        installApkIntent = uri == null ? null : AppUtils2.getInstallIntent(uri, context);

        if (installApkIntent == null) {
            return InstallResult.of(installedFound, InstallError.ERROR_NO_INSTALLER);
        }

        // Broadcast mode registers an entry keyed by package name, replacing any earlier entry for
        // that package, before the installer starts. Other modes hand detection to
        // ApkInstallDetectActivity.
        if (receiverMode == ReceiverMode.BROADCAST) {
            InstallReceiverRegistry registry = InstallReceiverRegistry.INSTANCE;
            InstallReceiverRegistry.Entry entry = new InstallReceiverRegistry.Entry(pkgName, source, installedFound);
            registry.entries.put(entry.packageName, entry);
            startActivitySafely(context, installApkIntent);
        } else{
            ApkInstallDetectActivity.start(uri, pkgName, context, mutexId, source, installedFound);
        }
        return InstallResult.of(installedFound);
    }

    /**
     * Picks a container class from the ad type and link type. Listener, session and data are set
     * in that order. Any unsupported combination, a type 4 ad without templates, or any other
     * exception comes out as CREATE_AD_ERROR. ErrorCodeException is rethrown as is.
     */
    public static AdContainer createAd(Context ctx, TrackingSession session) throws ErrorCodeException {
        try {
            logAdData(ctx, session);

            BaseVideoView container = null;

            AdInfo adInfo = session.adInfo;
            final int adType = adInfo.type;
            final int linkType = adInfo.rewardInfo.linkType;
            final AdConfig config = adInfo.rewardInfo;

            // pick the container by ad type and link type
            switch (adType) {
                case 2:
                    if (linkType == 1) {
                        container = new HtmlAdView(ctx);
                    } else if (linkType == 3) {
                        container = new InstallAd(ctx);
                    } else if (linkType == 4) {
                        container = new DeepLinkAd(ctx);
                    }
                    break;
                case 4:
                    // config is the same rewardInfo object, so config.linkType is the linkType
                    // read above. Link type 1 here leaves the container null, which ends in the
                    // error below.
                    if (config.templateEnabled) {
                        switch (config.linkType) {
                            case 4:
                                container = new FeedAd(ctx);
                                break;
                            case 1:
                                break;
                            case 3:
                                container = new SplashAd(ctx);
                                break;
                            default:
                                break;
                        }
                    } else {
                        throw new ErrorCodeException(ErrorCode.CREATE_AD_ERROR);
                    }
                    break;

                case 16:
                    if (linkType == 4) {
                        container = new BannerAd(ctx);
                    }
                    break;

                case 32:
                    if (linkType == 1) {
                        container = new SplashHtmlView(ctx);
                    } else if (linkType == 3) {
                        container = new SplashView(ctx);
                    } else if (linkType == 4) {
                        container = new SplashVideoView(ctx);
                    }
                    break;
                default:
                    break;
            }

            if (container == null) {
                throw new ErrorCodeException(ErrorCode.CREATE_AD_ERROR);
            }

            container.setAdStateListener(session.adView);
            container.setAdSession(session);
            container.setData(session.adInfo);

            return container;
        } catch (ErrorCodeException e) {
            throw e;
        } catch (Exception e) {
            throw new ErrorCodeException(ErrorCode.CREATE_AD_ERROR);
        }
    }

    public static void closeSilently(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignore) {
                // no-op.
            }
        }
    }


    /**
     * Ordinal 0 maps to the no-network code and ordinal 1 to the no-system-downloader code; other
     * errors report no code. Trackers fire only on a successful first attempt, not on retries.
     */
    public static void reportDownloadStart(
            boolean success,DownloadError error,
            boolean finalStart,
            boolean retry,ClickInfo clickInfo,List<String> trackings) {

        ErrorCode code = null;

        if (error != null) {
            switch (error.ordinal()) {
                case 0:
                    code = ErrorCode.DOWNLOAD_START_START_NO_NET;
                    break;
                case 1:
                    code = ErrorCode.DOWNLOAD_START_NO_SYS_DOWNLOADER;
                    break;
            }
        }

        ClickReporter.Holder.INSTANCE.reportDownloadStart(success, code, finalStart, retry,clickInfo);

        if ((success) & trackings != null & !retry) {
            new TrackerReporter(trackings).send();
        }
    }

    public static byte[] base64Decode(String content) {
        return Base64.decode(content, Base64.DEFAULT);
    }

    /**
     * Types below 100 throw IllegalArgumentException. SDK events use 108 and app-prompt reports
     * use 109.
     */
    public static String getSspStatUrl(int type) {
        if (type < 100) {
            throw new IllegalArgumentException("type < 100");
        }
        return "https://ads-stats.example/adx/sspstat?type=" + type;
    }

    /**
     * Retry count sets the delay: 0 runs at once, 1 waits 5 s, 2 waits 10 s, 3 waits 20 s. From 4
     * on, the request is dropped.
     */
    public static void postWithDelay(DownloadRequest request) {
        int delay = 0;
        if (request.retryCount == 0) {
            delay = 0;
        } else if (request.retryCount == 1) {
            delay = 5 * 1000;
        } else if (request.retryCount == 2) {
            delay = 10 * 1000;
        } else if (request.retryCount == 3) {
            delay = 20 * 1000;
        } else {
            return;
        }
        // The task is posted to the main-thread handler after the chosen delay.
        MainThread.postDelayed(new ExecuteTaskRunnable(request), delay);
    }

    /**
     * Same rounding as dipToPixelsRounded, computed through TypedValue.
     */
    public static int dpToPx(float dp, Context context) {
        Resources r = context.getResources();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                r.getDisplayMetrics());
        return (int) (px + 0.5f);
    }

    /**
     * Serializes the map into a body string and posts it to the type-108 stats URL.
     */
    public static void reportSdkEvent(Map<String,String> params) {
        String url = NagaUtils.getSspStatUrl(108);
        String result = StringUtils.mapToString(params);
        postTrackingUrl(url,result);
    }

    /**
     * Reads the global NagaAds.context. If that context is null, the first device entry throws,
     * and the map holds only the request fields put before it.
     */
    public static HashMap<String, String> getReportParams(AdRequestInfo params) {
        Context context = NagaAds.context;
        HashMap<String, String> map = new HashMap<>();

        try{
            SdkInfo sdkInfo = SdkInfo.getInstance();

            if (params != null) {
                map.put("url",params.url);
                map.put("reqid",params.requestId);
                map.put("aid",params.appId);
                map.put("pid",params.placementId);
                map.put("ch",params.channel);
                map.put("oaid",params.oaid);
                map.put("ids",params.ids);
                map.put("report_info", params.reportInfo);
                map.put("round", String.valueOf(params.round));
            }

            map.put("sdkv", sdkInfo.getSdkVersion());
            map.put("bundle", context.getPackageName());
            map.put("appv", AppUtils2.getVersionName(context));
            map.put("dt", String.valueOf(1));
            map.put("mfr", Build.MANUFACTURER);
            map.put("model", Build.MODEL);
            map.put("sw", String.valueOf(sdkInfo.getScreenWidth(context)));
            map.put("sh", String.valueOf(sdkInfo.getScreenHeight(context)));
            map.put("density", String.valueOf(sdkInfo.getDensity(context)));
            map.put("os", String.valueOf(1));
            map.put("osv", Build.VERSION.RELEASE);
            map.put("prt", String.valueOf(System.currentTimeMillis()));
        } catch (Throwable ignore) {
        }

        return map;
    }

    /**
     * Ad parameters with no session, so app id, channel and oaid come from the global options.
     */
    public static Map<String,String> getDefault() {
        return getAdParams(NagaAds.context, null);
    }

    /**
     * Returns null if the URL, session or ad info is missing. Browser agent 0 prefers the SDK's
     * own browser activity. A non-zero agent with a priority list tries the listed packages, then
     * pins the parsed intent to the first matching activity. A non-zero agent without a list uses
     * the plain launch intent.
     */
    public static Intent resolveAdIntent(String url, TrackingSession session, Context context) {
        if (url == null || session == null || session.adInfo == null) {
            return null;
        }

        int browserAgent = 0;
        ConfigStore config = session.adConfig;
        List<String> priorities = null;
        if (config != null) {
            browserAgent = config.getInt("browser_agent");
            String[] array = config.getStringArray("browser_priority");
            if (array != null && array.length > 0) {
                priorities = Arrays.asList(array);
            }
        }

        Intent intent = null;
        if (browserAgent == 0) {
            AppPromptConfig appPromptConfig = AppPromptConfig.create(session, url);
            intent = appLaunchIntent(context, appPromptConfig);
            if (intent == null) {
                intent = AppUtils2.getLaunchIntent(context, url);
            }
        } else if (priorities != null) {
            intent = browserLaunchIntent(context, priorities, url);
            if (intent == null) {
                checkNotNull(context);
                intent = parseIntentUri(url);
                // An intent aimed back at the host package is rejected before resolution.
                if (intent != null && targetsOwnPackage(context, intent)) {
                    intent = null;
                }
                if (intent != null) {
                    PackageManager pm = context.getPackageManager();
                    List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
                    if (infos.size() > 0) {
                        // Pins the intent to the first matching activity's package, so it opens
                        // without a chooser.
                        intent.setPackage(infos.get(0).activityInfo.packageName);
                    } else {
                        intent = null;
                    }
                }
            }
        } else {
            intent = AppUtils2.getLaunchIntent(context, url);
        }
        return intent;
    }

    /**
     * A digits-only number gets the "tel:" prefix, and a string starting with "tel" is used as it
     * is. Anything else opens the dialer with no number.
     */
    public static void dialNumber(Context context, String number) {
        if (context == null || TextUtils.isEmpty(number)) {
            return;
        }

        try {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            String phone = null;
            Pattern pattern = Pattern.compile("[0-9]*");
            Matcher matcher = pattern.matcher(number);
            if (matcher.matches()) {
                phone = "tel:" + number;
                intent.setData(Uri.parse(phone));
            } else if (number.startsWith("tel")) {
                intent.setData(Uri.parse(number));
            }
            context.startActivity(intent);
        } catch (Throwable ignore) {
        }
    }

    /**
     * Returns null for an empty preference list, a URI that does not parse, or an intent aimed at
     * the host package. Packages are tried in list order, and the first one that resolves an
     * activity wins.
     */
    private static Intent browserLaunchIntent(Context context, List<String> prefer, String url) {
        checkNotNull(context);
        Intent intent = parseIntentUri(url);

        if (intent == null || prefer.size() == 0 || targetsOwnPackage(context, intent)) {
            return null;
        }

        PackageManager pm = context.getPackageManager();
        for (String pkg : prefer) {
            // The same intent object is reused, and its package is overwritten on each try.
            intent.setPackage(pkg);
            if (intent.resolveActivity(pm) != null) {
                return intent;
            }
        }

        return null;
    }

    /**
     * The SDK browser is used only when the config's placementId field holds an http or https URL;
     * otherwise this returns null.
     */
    private static Intent appLaunchIntent(Context context, AppPromptConfig appPromptConfig) {
        checkNotNull(context);
        String trustedUrl = appPromptConfig.placementId;
        Intent intent = null;
        if (trustedUrl != null && URLUtil.isNetworkUrl(trustedUrl)) {
            intent = BrowserActivity.createIntent(context, appPromptConfig);
        }
        return intent;
    }

    /**
     * An empty URI with a package launches by package (result 0). A parseable URI launches by URI
     * (result 1), limited to pkgName when one is given. Failures return a null intent with -1
     * (both empty), -2 (no launcher for the package), -3 (bad URI or own package) or -4 (nothing
     * resolves).
     */
    public static LaunchResult resolveLaunchIntent(String intentUri, String pkgName, Context context) {
        checkNotNull(context);

        if (TextUtils.isEmpty(intentUri)) {
            if (TextUtils.isEmpty(pkgName)) {
                return new LaunchResult(null, -1);
            }

            PackageManager pm = context.getPackageManager();
            Intent intent = pm.getLaunchIntentForPackage(pkgName);
            if (intent == null) {
                return new LaunchResult(null, -2);
            }
            return new LaunchResult(intent, 0);
        } else {
            Intent intent = parseIntentUri(intentUri);
            if (intent == null || targetsOwnPackage(context, intent)) {
                return new LaunchResult(null, -3);
            }

            if (!TextUtils.isEmpty(pkgName)) {
                intent.setPackage(pkgName);
            }

            ComponentName info = intent.resolveActivity(context.getPackageManager());
            if (info == null) {
                return new LaunchResult(null, -4);
            }

            return new LaunchResult(intent, 1);
        }
    }

    /**
     * Returns the frame closest to timeUs (microseconds), which need not be a key frame. Returns
     * null if the source or the extraction fails. The retriever is always released.
     */
    public static Bitmap getVideoFrame(String videoUrl, long timeUs) {
        MediaMetadataRetriever retriever = null;

        Bitmap bitmap;

        try {
            retriever = new MediaMetadataRetriever();
            //use one of overloaded setDataSource() functions to set your data source
            if (videoUrl.regionMatches(false, 0, "file://", 0, 7)) {
                retriever.setDataSource(videoUrl.substring(7));
            } else if (videoUrl.matches("^[^:/?#]+:.+")) {
                retriever.setDataSource(videoUrl, Collections.<String, String>emptyMap());
            } else {
                retriever.setDataSource(videoUrl);
            }
            bitmap = retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST);
        } catch (Throwable e) {
            return null;
        } finally {
            try {
                if (retriever != null) {
                    retriever.release();
                }
            } catch (Throwable ignore) {
            }
        }

        return bitmap;
    }

    /**
     * The first 16 bytes of the input are the IV. The AES key is the 32-byte SHA-256 of keyString,
     * which makes this AES-256. The rest is decrypted in 1024-byte reads, and padding is removed
     * by hand from the last chunk because the cipher uses NoPadding.
     */
    public static boolean decryptFile(File inputFile, File outputFile,
                               String keyString) {
        Cipher cipher = null;

        FileChannel input = null;
        FileChannel output = null;

        try {
            cipher = Cipher.getInstance("AES/CBC/NoPadding");

            if (keyString == null) {
                return false;
            }

            input = new RandomAccessFile(inputFile, "r").getChannel();
            output = new RandomAccessFile(outputFile, "rw").getChannel();

            long fileSize = input.size();

            ByteBuffer ivb = ByteBuffer.allocate(16);
            input.read(ivb);
            ivb.flip();
            byte[] ivBytes = new byte[16];
            ivb.get(ivBytes, 0, ivBytes.length);

            cipher.init(Cipher.DECRYPT_MODE,
                    new SecretKeySpec(NagaUtils.sha256Bytes(keyString), "AES"),
                    new IvParameterSpec(ivBytes));

            ByteBuffer outBuffer = ByteBuffer.allocate(1024);

            while (true) {
                input.read(outBuffer);
                outBuffer.flip();

                byte[] bytesIn = new byte[outBuffer.remaining()];
                outBuffer.get(bytesIn, 0, bytesIn.length);
                outBuffer.clear();

                byte[] bytesOut = cipher.update(bytesIn);
                // The last chunk is detected when the read position reaches the file size. Only
                // that chunk goes through removePadding, and it is dropped if its padding byte is
                // out of range.
                if (input.position() == fileSize) {

                    byte[] actualOutBytes = removePadding(bytesOut);
                    if (actualOutBytes != null) {
                        output.write(ByteBuffer.wrap(actualOutBytes));
                    }

                    break;
                } else {
                    output.write(ByteBuffer.wrap(bytesOut));
                }
            }
            return true;
        } catch (NoSuchAlgorithmException | InvalidKeyException |
                InvalidAlgorithmParameterException | NoSuchPaddingException | IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The name is the MD5 hex of the URL, so the same URL always maps to the same file. The ".apk"
     * suffix is added only for the APK MIME type.
     */
    public static String getApkFileName(String url,String mimeType) {
        String MIME_TYPE_APK = "application/vnd.android.package-archive";
        String suffix = MIME_TYPE_APK.equals(mimeType) ? ".apk" : "";
        return NagaUtils.md5Hex(url) + suffix;
    }

    /**
     * Logs the action and posts the map to the type-109 stats URL.
     */
    public static void reportAppPrompt(HashMap<String, String> params) {
        AdEventTracker.toStringBuilder("app prompt report ").append(params.get("action")).toString();
        String url = NagaUtils.getSspStatUrl(109);
        String result = StringUtils.mapToString(params);
        postTrackingUrl(url,result);
    }

    /**
     * Ordinals 0 to 8 map one-to-one onto the download error codes. For ordinal 8, the error's
     * message is copied onto the code. Trackers fire on every success, including retries.
     */
    public static void reportDownloadError(
                                    boolean success,
                                    DownloadResult.ErrorReason error,
                                    boolean retry, ClickInfo clickInfo,List<String> trackings) {
        ErrorCode code = null;

        if (error != null) {
            switch (error.ordinal()) {
                case 0:
                    code = ErrorCode.DOWNLOAD_ERROR_NO_DOWNLOAD_MGR;
                    break;
                case 1:
                    code = ErrorCode.DOWNLOAD_ERROR_NO_LOCAL_FILE;
                    break;
                case 2:
                    code = ErrorCode.DOWNLOAD_ERROR_NO_PKG_INFO;
                    break;
                case 3:
                    code = ErrorCode.DOWNLOAD_ERROR_NO_STATUS;
                    break;
                case 4:
                    code = ErrorCode.DOWNLOAD_ERROR_STATUS_FAILED;
                    break;
                case 5:
                    code = ErrorCode.DOWNLOAD_ERROR_DELETE_BY_USR;
                    break;
                case 6:
                    code = ErrorCode.DOWNLOAD_ERROR_RENAME_FAILED;
                    break;
                case 7:
                    code = ErrorCode.DOWNLOAD_ERROR_COLUMN_INDEX;
                    break;
                case 8:
                    code = ErrorCode.DOWNLOAD_ERROR_NAGA_EXCEPTION;
                    code.message = error.message;
                    break;
            }
        }

        ClickReporter.Holder.INSTANCE.reportDownloadResult(success, code, retry,clickInfo);

        if ((success) && trackings != null) {
            new TrackerReporter(trackings).send();
        }
    }

    /**
     * The report parameters with an "action" entry, which overwrites any existing one.
     */
    public static HashMap<String, String> getReportParamsWithAction(AdRequestInfo adInfo, String action) {
        HashMap<String, String> map = getReportParams(adInfo);
        map.put("action",action);
        return map;
    }

    /**
     * Throws NullPointerException with a fixed message when o is null.
     */
    public static void checkNotNull(Object o) {
        checkCondition(o, true, "Object can not be null.", "");
    }

    public static byte[] digest(String algorithm, byte[] bytes) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance(algorithm);
        digest.update(bytes);
        return digest.digest();
    }

    public static void checkNotNullWithMessage(Object o, String errorMessage) {
        checkCondition(o, true, errorMessage, "");
    }

    /**
     * Non-null objects return true at once. For null, the message is formatted with args (a bad
     * format keeps the raw message and logs the error). With isNull true it throws
     * NullPointerException; otherwise it returns false.
     */
    public static boolean checkCondition(Object o, boolean isNull, String message, Object... args) {
        if (o != null) {
            return true;
        }
        String errMsg = String.valueOf(message);
        try {
            errMsg = String.format(errMsg, args);
        } catch (IllegalFormatException e) {
            AdEventTracker.toStringBuilder("Naga preconditions had a format exception: ").append(e.getMessage()).toString();
        }
        if (isNull) {
            throw new NullPointerException(errMsg);
        }
        return false;
    }

    /**
     * Deletes children first, since File.delete cannot remove a non-empty directory. The result
     * reflects only whether the top-level delete succeeded.
     */
    public static boolean deleteRecursively(File file) {
        try {
            if (file != null) {
                if (file.isDirectory()) {
                    String[] files = file.list();
                    if (files != null) {
                        for (String child : files) {
                            deleteRecursively(new File(file, child));
                        }
                    }
                }
                return file.delete();
            }
        } catch (Throwable e) {
            // no-op
        }
        return false;
    }

    /**
     * Zero total or zero progress gives 0. Otherwise the percentage is truncated: 50 of 200 gives
     * 25.
     */
    public static int getPercent(long total, long current) {
        if (total == 0 || current == 0) {
            return 0;
        }
        return (int)(((float)current) * 100 / total);
    }

    /**
     * The downloader is chosen by the session config's agent value. The Activity is passed only
     * when context is one, and otherwise null. The result is cast to AbstractDownloader, so every
     * downloader createDownloader returns must extend it.
     */
    public static void startDownload(
            String link,
            TrackingSession session,
            Context context,
            ClickReporter.ClickSource source) {
        ClickInfo clickInfo = ClickInfo.create(session, link, source);

        TrackingUrls trackingUrls = TrackingUrls.fromAd(session);

        DownloadManagerApi api = createDownloader(getDownloaderAgent(session.adConfig), context);
        Activity activity =
                context instanceof Activity ? (Activity)context : null;

        DownloadOption option = DownloadOptionBuilder.fromConfig(session,link,source).build();
        DownloadCallback3 callback =
                new DownloadCallback3(clickInfo, trackingUrls, context);
        ((AbstractDownloader) api).start(option,callback,activity);
    }

    /**
     * Only a user cancellation maps to an error code. Trackers fire when the APK was valid, with
     * signature and installer added when they are non-empty, and with the source name in lower
     * case. mode and installSource must be non-null.
     */
    public static void reportInstallResult(boolean apkFileValid, ReceiverMode mode, InstallError error,
                                    String signature, String installer, ClickInfo clickInfo,
                                    List<String> trackings, InstallSource installSource,
                                    boolean isInstalled, String pkgName) {
        ErrorCode errorCode = null;

        if (error != null) {
            if (error == InstallError.ERROR_CANCELED_BY_UER) {
                errorCode = ErrorCode.ERROR_INSTALL_CANCEL;
            }
        }

        ClickReporter.Holder.INSTANCE.reportInstallResult(apkFileValid,errorCode,
                mode.name(), signature, installer,clickInfo, installSource, isInstalled);

        if ((apkFileValid) && trackings != null) {
            TrackerReporter reporter = new TrackerReporter(trackings);

            if (!TextUtils.isEmpty(signature)) {
                reporter.params.put(ReportKey.SIGNATURE, signature);
            }
            if (!TextUtils.isEmpty(installer)) {
                reporter.params.put(ReportKey.INSTALLER,installer);
            }

            reporter.setPkgName(pkgName).setFrom(installSource.name().toLowerCase()).send();
        }
    }

}
