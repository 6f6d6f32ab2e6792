// Part of the stand-in server (see StubServer): the paths that the app start and the main screen
// call. The server clock is the machine's, in seconds. The channel match answers yes for an
// activated install (its token is a session of AccountRoutes) unless STATE "app.match" is false.
// The notice is STATE "notice.msg" with "notice.event" (such as force_exit); the experiments are
// the STATE entries "experiment.<name>" of the names asked; the native config (the feeds home's
// times) is STATE "native_config.<field>", else the app's defaults. The home page shows a
// logged-in account's name, its cash (WithdrawRoutes' balance) and its sign-in state: sign-in runs
// in cycles of 7 days from the account's first look at it, day N of a cycle may be signed on day N
// or, as a re-sign, later in the same cycle; days 2 to 7 pay 0.01元 into the cash. The install's
// uploads and usage records are kept in STATE.
package stubserver;

import static stubserver.Routes.fail;
import static stubserver.Routes.ok;
import static stubserver.Routes.user;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class AppRoutes {
    private static final String BASE = "/yellowpage_v3/matrix_general/pixel_earn/";

    private AppRoutes() {
    }

    static void register() {
        StubServer.route("/yellowpage_v3/time", request -> new JSONObject().put("result_code", 2000)
                .put("timestamp", String.valueOf(System.currentTimeMillis() / 1000)));
        StubServer.route(BASE + "check_match", request -> ok(new JSONObject()
                .put("res", StubServer.STATE.containsKey("account.session." + request.token())
                        && !"false".equals(String.valueOf(StubServer.STATE.get("app.match"))))));
        StubServer.route("/yellowpage_v3/matrix_general/app_noti", request -> ok(new JSONObject()
                .put("msg", StubServer.STATE.getOrDefault("notice.msg", "")).put("event", StubServer.STATE.getOrDefault("notice.event", ""))));
        StubServer.route("/yellowpage_v3/native_config", request -> {
            JSONObject config = new JSONObject().put("event_name", request.param("event_name"));
            String[] fields = {"time_Interval", "time_counts", "time_back"};
            int[] defaults = {6, 2, 3};
            for (int i = 0; i < fields.length; i++) {
                config.put(fields[i], Integer.parseInt(String.valueOf(StubServer.STATE.getOrDefault("native_config." + fields[i], defaults[i]))));
            }
            return ok(config);
        });
        StubServer.route(BASE + "login", request -> {
            String user = user(request);
            if (user == null) {
                return fail(4003, "not logged in");
            }
            StubServer.STATE.put("app.login_type." + user, request.params.getOrDefault("type", ""));
            return ok(new JSONObject().put("res", true));
        });
        StubServer.route(BASE + "home_page_info", request -> {
            String user = user(request);
            if (user == null) {
                return fail(4003, "not logged in");
            }
            List<Integer> signed = signed(user);
            int status = signed.contains(today(user)) ? (signed.size() < today(user) ? 2 : 0) : 1;
            String name = user.startsWith("weixin:") ? "微信用户" + user.substring(7, 11)
                    : "用户" + user.substring(0, 3) + "****" + user.substring(user.length() - 4);
            // the novice challenge stays open (to be continued) until the account has finished it
            boolean novice = !"finished".equals(StubServer.STATE.get("task.novice." + user));
            return ok(new JSONObject().put("signin_status", status).put("allow_novice_challenge", novice)
                    .put("user_info", new JSONObject().put("nick_name", name).put("avatar_url", "")
                            .put("cash", WithdrawRoutes.cash(user))));
        });
        StubServer.route(BASE + "signin_info", request -> {
            String user = user(request);
            return user == null ? fail(4003, "not logged in")
                    : ok(new JSONObject().put("today", today(user)).put("signed_days_list", new JSONArray(signed(user))));
        });
        StubServer.route(BASE + "signin", request -> {
            String user = user(request);
            if (user == null) {
                return fail(4003, "not logged in");
            }
            int day = Integer.parseInt(request.params.getOrDefault("day", "0"));
            List<Integer> signed = signed(user);
            boolean res = day >= 1 && day <= today(user) && !signed.contains(day);
            if (res) {
                signed.add(day);
            }
            if (res && day > 1) {
                // day 1 gives props, each other day 0.01元 into the cash
                WithdrawRoutes.pay(user, "签到奖励", 1);
            }
            return ok(new JSONObject().put("res", res));
        });
        StubServer.route("/yellowpage_v3/experiment_query", request -> {
            JSONObject results = new JSONObject();
            JSONArray names = new JSONArray(request.params.getOrDefault("experiment_names", "[]"));
            for (int i = 0; i < names.length(); i++) {
                Object value = StubServer.STATE.get("experiment." + names.getString(i));
                if (value != null) {
                    results.put(names.getString(i), String.valueOf(value));
                }
            }
            return new JSONObject().put("result", new JSONObject().put("error_code", "2000")
                    .put("experiments_results", results.toString()));
        });
        StubServer.route("/eden/upload_info", request -> {
            StubServer.STATE.put("app.device." + request.token(), new JSONObject(request.params));
            return ok(new JSONObject().put("res", true));
        });
        StubServer.route("/usage", request -> {
            JSONArray batch = new JSONArray(request.body);
            for (int i = 0; i < batch.length(); i++) {
                usage().add(batch.get(i));
            }
            return ok(new JSONObject().put("res", true));
        });
    }

    /** The day the account's sign-in cycles began, a number or (from -Dstart.state) its text; today if none. */
    private static long signinStart(String user) {
        return Long.parseLong(String.valueOf(StubServer.STATE.computeIfAbsent("app.signin_start." + user, key -> LocalDate.now().toEpochDay())));
    }

    /** Today's day (1 to 7) in the account's current sign-in cycle. */
    private static int today(String user) {
        return (int) ((LocalDate.now().toEpochDay() - signinStart(user)) % 7) + 1;
    }

    /** The days signed in the current cycle; a new cycle starts with none. */
    @SuppressWarnings("unchecked")
    private static List<Integer> signed(String user) {
        long cycle = (LocalDate.now().toEpochDay() - signinStart(user)) / 7;
        return (List<Integer>) StubServer.STATE.computeIfAbsent("app.signin." + user + "." + cycle,
                key -> Collections.synchronizedList(new ArrayList<>()));
    }

    @SuppressWarnings("unchecked")
    private static List<Object> usage() {
        return (List<Object>) StubServer.STATE.computeIfAbsent("app.usage", key -> Collections.synchronizedList(new ArrayList<>()));
    }
}
