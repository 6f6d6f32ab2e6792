// Part of the stand-in server (see StubServer): the paths of WithdrawApi. Each logged-in account
// has its property entries (cents; a new account's first entry is the new-user bonus), its balance
// (their sum), its bound Alipay account and its withdraw orders; an order is kept pending ("审核中")
// and deducts its amount from the balance at once. Lists are answered newest first.
package stubserver;

import static stubserver.Routes.fail;
import static stubserver.Routes.ok;
import static stubserver.Routes.user;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class WithdrawRoutes {
    /** The bonus in cents that a new account starts with, and the least amount to withdraw. */
    static final int NEW_USER_BONUS = 300;
    static final int LIMIT_AMOUNT = 30;
    private static final int PAGE_SIZE = 20;
    private static final String BASE = "/yellowpage_v3/matrix_general/withdraw/";

    private WithdrawRoutes() {
    }

    static void register() {
        StubServer.route(BASE + "get_basic_info", request -> {
            String user = user(request);
            if (user == null) {
                return fail(4003, "not logged in");
            }
            int cash = cash(user);
            String reason = pending(user) ? "您的上笔提现还在审核中，暂时无法再次提现。请在审核通过后重试。"
                    : cash < LIMIT_AMOUNT ? String.format(Locale.US, "零钱满%.2f元才可以提现", LIMIT_AMOUNT / 100d) : "";
            Object hint = StubServer.STATE.get("withdraw.risk." + user);
            return ok(new JSONObject().put("allow_withdraw", reason.isEmpty()).put("cash", cash)
                    .put("risk_level", hint == null ? 0 : 1).put("risk_hint", hint == null ? "" : hint)
                    .put("withdraw_limit_amount", LIMIT_AMOUNT).put("reason", reason));
        });
        StubServer.route(BASE + "get_alipay_account", request -> {
            String user = user(request);
            if (user == null) {
                return fail(4003, "not logged in");
            }
            JSONObject info = (JSONObject) StubServer.STATE.get("withdraw.alipay." + user);
            if (info == null) {
                return ok(new JSONObject().put("account_status", 0));
            }
            String name = info.getString("account_name");
            // An account passes the check when it is a phone number or a mail address.
            boolean valid = name.matches("1\\d{10}") || name.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
            return ok(new JSONObject().put("account_name", name).put("account_status", valid ? 1 : 0));
        });
        StubServer.route(BASE + "set_alipay_account", request -> {
            String user = user(request);
            if (user == null) {
                return fail(4003, "not logged in");
            }
            JSONObject info = new JSONObject();
            for (String key : new String[]{"account_name", "user_name", "id_number", "phone"}) {
                String value = request.params.getOrDefault(key, "");
                if ("1".equals(request.param("_v"))) {
                    value = new String(Base64.getMimeDecoder().decode(value), StandardCharsets.UTF_8);
                }
                if (value.trim().isEmpty()) {
                    return fail(4001, "empty " + key);
                }
                info.put(key, value.trim());
            }
            StubServer.STATE.put("withdraw.alipay." + user, info);
            return new JSONObject().put("result_code", 2000);
        });
        StubServer.route(BASE + "get_cash_history", request -> {
            String user = user(request);
            if (user == null) {
                return fail(4003, "not logged in");
            }
            List<JSONObject> entries = newestFirst(entries(user));
            int page = Math.max(1, Integer.parseInt(request.params.getOrDefault("page_num", "1")));
            int from = Math.min(entries.size(), (page - 1) * PAGE_SIZE);
            int to = Math.min(entries.size(), from + PAGE_SIZE);
            return ok(new JSONObject().put("has_next", to < entries.size())
                    .put("history_list", new JSONArray(entries.subList(from, to))));
        });
        StubServer.route("/order/withdraw/request_withdraw", request -> {
            String user = user(request);
            if (user == null) {
                return fail(4003, "not logged in");
            }
            int amount = Integer.parseInt(request.params.getOrDefault("amount", "0"));
            if (!"alipay".equals(request.param("account_type")) || !StubServer.STATE.containsKey("withdraw.alipay." + user)) {
                return fail(4006, "no bound account");
            }
            synchronized (entries(user)) {
                if (pending(user)) {
                    return fail(4007, "an order is pending");
                }
                if (amount < LIMIT_AMOUNT || amount > cash(user)) {
                    return fail(4005, "amount out of range");
                }
                String time = now();
                orders(user).add(new JSONObject().put("title", "提现到支付宝").put("time", time).put("status", 0)
                        .put("reason", "").put("amount", String.format(Locale.US, "%.2f元", amount / 100d)));
                entries(user).add(new JSONObject().put("title", "提现").put("time", time).put("amount", -amount));
            }
            return new JSONObject().put("result_code", 2000);
        });
        StubServer.route("/page_v3/earning_tab_withdraw_history", request -> {
            String user = user(request);
            if (user == null) {
                return fail(4003, "not logged in");
            }
            return ok(new JSONObject().put("withdraw_list", new JSONArray(newestFirst(orders(user)))));
        });
    }

    /** The account's cash details, the new-user bonus first. */
    @SuppressWarnings("unchecked")
    static List<JSONObject> entries(String user) {
        return (List<JSONObject>) StubServer.STATE.computeIfAbsent("withdraw.entries." + user, key -> {
            List<JSONObject> list = Collections.synchronizedList(new ArrayList<>());
            try {
                list.add(new JSONObject().put("title", "新人红包").put("time", now()).put("amount", NEW_USER_BONUS));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return list;
        });
    }

    @SuppressWarnings("unchecked")
    static List<JSONObject> orders(String user) {
        return (List<JSONObject>) StubServer.STATE.computeIfAbsent("withdraw.orders." + user,
                key -> Collections.synchronizedList(new ArrayList<>()));
    }

    static int cash(String user) {
        int cash = 0;
        for (JSONObject entry : new ArrayList<>(entries(user))) {
            cash += entry.optInt("amount");
        }
        return cash;
    }

    private static boolean pending(String user) {
        for (JSONObject order : new ArrayList<>(orders(user))) {
            if (order.optInt("status") == 0) {
                return true;
            }
        }
        return false;
    }

    private static List<JSONObject> newestFirst(List<JSONObject> list) {
        List<JSONObject> copy = new ArrayList<>(list);
        Collections.reverse(copy);
        return copy;
    }

    /** Pays an amount (fen) into the account's cash, with its line in the cash details. */
    static void pay(String user, String title, int amount) throws Exception {
        entries(user).add(new JSONObject().put("title", title).put("time", now()).put("amount", amount));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
