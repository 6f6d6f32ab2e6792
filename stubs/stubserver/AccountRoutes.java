// Part of the stand-in server (see StubServer): activation, the auth code sent to a phone, login by
// phone and code or by a WeChat auth code, and logout. A session is an auth_token cookie handed out
// in Set-Cookie and kept in STATE with the account it belongs to ("" for an install not logged in).
package stubserver;

import org.json.JSONObject;

import java.util.UUID;

final class AccountRoutes {
    private static final String CODE = "account.code.";
    private static final String SESSION = "account.session.";
    private static final String WEIXIN_CODE = "account.weixin_code.";

    private AccountRoutes() {
    }

    static void register() {
        StubServer.route("/activate", request -> {
            String token = request.token();
            if (token == null || !StubServer.STATE.containsKey(SESSION + token)) {
                newSession(request, "");
            }
            return new JSONObject().put("result_code", 2000)
                    .put("recommend_channel", request.params.getOrDefault("recommend_channel", ""));
        });
        StubServer.route("/auth/send_verification", request -> {
            String phone = request.param("phone");
            if (phone == null || !phone.matches("1\\d{10}")) {
                return new JSONObject().put("result_code", 4102);
            }
            // a code already held for the phone (such as one that -Dstart.state gives) is sent again
            Object code = StubServer.STATE.computeIfAbsent(CODE + phone, key -> String.format("%06d", (int) (Math.random() * 1000000)));
            // the stand-in's text message or voice call
            System.out.println("stand-in server: auth code for " + phone + " by " + request.param("type") + ": " + code);
            return new JSONObject().put("result_code", 2000);
        });
        StubServer.route("/auth/login", request -> {
            String account;
            if ("com.daltedex.auth.weixin".equals(request.param("account_type"))) {
                String code = new JSONObject(request.params.getOrDefault("weixin", "{}")).optString("code");
                if (code.isEmpty() || StubServer.STATE.putIfAbsent(WEIXIN_CODE + code, true) != null) {
                    return new JSONObject().put("result_code", 4104).put("err_msg", "invalid weixin code");
                }
                account = "weixin:" + Integer.toHexString(code.hashCode());
            } else {
                String phone = request.param("phone");
                Object sent = phone == null ? null : StubServer.STATE.get(CODE + phone);
                if (sent == null) {
                    return new JSONObject().put("result_code", 4101).put("err_msg", "no auth code sent");
                }
                if (!sent.equals(request.param("verification"))) {
                    return new JSONObject().put("result_code", 4104).put("err_msg", "wrong auth code");
                }
                StubServer.STATE.remove(CODE + phone);
                account = phone;
            }
            newSession(request, account);
            return new JSONObject().put("result_code", 2000).put("result", uid())
                    .put("ticket", uid()).put("access_token", uid());
        });
        StubServer.route("/auth/logout", request -> {
            String token = request.token();
            if (token == null || StubServer.STATE.remove(SESSION + token) == null) {
                return new JSONObject().put("result_code", 4003);
            }
            newSession(request, "");
            return new JSONObject().put("result_code", 2000);
        });
    }

    private static void newSession(StubServer.Request request, String account) {
        String token = uid();
        StubServer.STATE.put(SESSION + token, account);
        request.responseHeaders.put("Set-Cookie", "auth_token=" + token + "; path=/");
    }

    private static String uid() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
