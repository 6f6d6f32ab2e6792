// Part of the stand-in server (see StubServer): registers each area's routes and holds the
// answers' shared parts (the caller's account, the result envelope, the MD5 of a sign).
package stubserver;

import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

final class Routes {
    private Routes() {
    }

    static void register() {
        PageRoutes.register();
        AccountRoutes.register();
        AdRoutes.register();
        NagaRoutes.register();
        WithdrawRoutes.register();
        PixelPaintRoutes.register();
        AppRoutes.register();
        GashaponRoutes.register();
        ContestRoutes.register();
        TaskRoutes.register();
        RankRoutes.register();
        PushRoutes.register();
    }

    /** The account of the caller's session (AccountRoutes), or null for a guest. */
    static String user(StubServer.Request request) {
        Object account = StubServer.STATE.get("account.session." + request.token());
        return account == null || "".equals(account) ? null : (String) account;
    }

    static JSONObject ok(JSONObject result) throws Exception {
        return new JSONObject().put("result_code", 2000).put("result", result);
    }

    static JSONObject fail(int code, String message) throws Exception {
        return new JSONObject().put("result_code", code).put("err_msg", message);
    }

    /** The MD5 of text in hex, as the app signs its requests. */
    static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
