package com.daltedex.ads.naga.view;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import com.daltedex.ads.naga.NagaAds;
import com.daltedex.ads.naga.NagaOptions;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the remote config and returns its event list. For each call it generates a new 16-byte
 * AES key, which travels with the network type, IP and token in a JSON blob encrypted through
 * encryptWithRsaAes using the key from the stored config's cipher entry. App, device and screen
 * details go as plain query parameters. The server can answer with an AES-CBC payload under that
 * same key, which is decrypted before the items are read.
 */
public class RemoteConfigLoader implements Callable<List<EventPayload>> {

    public Context context;

    public RemoteConfigLoader(Context context) {
        this.context = context;
    }

    @Override
    public List<EventPayload> call() throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        // A new random key per request, so each response is decrypted only with the key sent in
        // that request.
        byte[] aesk = new byte[16];
        new SecureRandom().nextBytes(aesk);
        String secretKey = Base64.encodeToString(aesk, Base64.NO_WRAP);
        Context context = this.context;
        Map<String, String> params = new HashMap<>();
        // Failures while collecting parameters are swallowed, so the request still goes out with
        // whatever parameters were added before the failure.
        try {
            SdkInfo deviceInfo = SdkInfo.getInstance();
            NagaOptions options = NagaAds.options;
            if (options != null) {
                params.put("aid", options.getAppId());
                params.put("ch", options.getAppChannel());
                params.put("oaid", options.getOaid());
            }
            params.put("sdkv", deviceInfo.getSdkVersion());
            params.put("bundle", context.getPackageName());
            params.put("appv", AppUtils2.getVersionName(context));
            params.put("dt", String.valueOf(1));
            params.put("mfr", Build.MANUFACTURER);
            params.put("model", Build.MODEL);
            params.put("sw", String.valueOf(deviceInfo.getScreenWidth(context)));
            params.put("sh", String.valueOf(deviceInfo.getScreenHeight(context)));
            params.put("density", String.valueOf(deviceInfo.getDensity(context)));
            params.put("os", String.valueOf(1));
            params.put("osv", Build.VERSION.RELEASE);
            params.put("lang", deviceInfo.getLanguage());
            params.put("prt", String.valueOf(System.currentTimeMillis()));
            // Without a stored config, the cipher and ciphertext parameters are left out and only
            // plain fields are sent.
            ConfigStore config = ConfigManager.getInstance().getConfig();
            if (config != null) {
                JSONObject secret = new JSONObject();
                secret.put("secretkey", secretKey);
                secret.put("nt", String.valueOf(deviceInfo.getNetworkType(context)));
                secret.put("ip", deviceInfo.getIpAddress(context));
                if (options != null) {
                    secret.put("token", options.getToken());
                }
                // "cipher" holds the cipher name and its key, separated by a comma
                String[] cipherParts = config.getString("cipher").split(",\\s?");
                String cipherText = NagaUtils.encryptWithRsaAes(String.valueOf(cipherParts[1]), secret.toString());
                params.put("cipher", cipherParts[0]);
                params.put("ciphertext", cipherText);
            }
        } catch (Throwable t) {
            // the request is sent with whatever parameters were collected
        }
        String url = NagaUtils.appendUrlParams("https://ws2.adservice.example/plg/config", params);
        String data = NagaUtils.fetchText(url);
        JSONObject payload = new JSONObject(data);
        // Any response code other than 200, including a missing code, which optInt reads as 0,
        // becomes an IOException carrying the server code and message.
        if (payload.optInt("code") != 200) {
            throw new IOException("get config error: " + payload.optString("code") + " " + payload.optString("msg"));
        }
        payload = payload.getJSONObject("payload");
        String encData = payload.optString("ciphertext");
        // The payload is decrypted only when ciphertext is present; otherwise the plain payload
        // object is used as it is.
        if (encData != null && encData.length() > 0) {
            byte[] rawKey = NagaUtils.base64Decode(secretKey);
            byte[] encRaw = NagaUtils.base64Decode(encData);
            // Layout of the decoded bytes: the first 16 are the CBC IV, and the rest is the
            // PKCS5-padded ciphertext.
            byte[] iv = Arrays.copyOfRange(encRaw, 0, 16);
            byte[] realEnc = Arrays.copyOfRange(encRaw, 16, encRaw.length);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            SecretKeySpec k = new SecretKeySpec(rawKey, "AES");
            IvParameterSpec ivSpec = new IvParameterSpec(iv);
            cipher.init(Cipher.DECRYPT_MODE, k, ivSpec);
            // Decoded with the platform default charset, which is UTF-8 on Android.
            String realData = new String(cipher.doFinal(realEnc));
            payload = new JSONObject(realData);
        }
        List<EventPayload> events = new ArrayList<>();
        JSONArray items = payload.optJSONArray("items");
        if (items != null) {
            for (int i = 0; i < items.length(); i++) {
                try {
                    // Each item is parsed on its own; a malformed entry is skipped and does not
                    // fail the whole list.
                    events.add(EventPayload.fromJson(items.getString(i)));
                } catch (Throwable t) {
                }
            }
        }
        return events;
    }


}
