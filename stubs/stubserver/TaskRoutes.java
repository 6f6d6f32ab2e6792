// Part of the stand-in server (see StubServer): the paths of NewChallengeService. A logged-in
// account attends the novice challenge once; while it has attended and not finished, it may
// continue; finishing needs the sign of the path and the timestamp (MD5, as the app signs), a
// timestamp within five minutes of the server clock (else 4002), and pays the reward, 0.01 yuan,
// into the account's property entries (WithdrawRoutes). The daily task list reads the home page
// and sign-in paths of AppRoutes.
package stubserver;

import static stubserver.Routes.fail;
import static stubserver.Routes.md5;
import static stubserver.Routes.ok;
import static stubserver.Routes.user;

import org.json.JSONObject;

final class TaskRoutes {
    /** The novice challenge's reward in cents. */
    static final int NOVICE_REWARD = 1;
    private static final String BASE = "/yellowpage_v3/matrix_general/pixel_earn/";

    private TaskRoutes() {
    }

    static void register() {
        StubServer.route(BASE + "attend_novice_challenge", request -> {
            String user = user(request);
            if (user == null) {
                return fail(4003, "not logged in");
            }
            boolean res = StubServer.STATE.putIfAbsent("task.novice." + user, "attended") == null;
            return ok(new JSONObject().put("res", res));
        });
        StubServer.route(BASE + "check_continue_novice", request -> {
            String user = user(request);
            return user == null ? fail(4003, "not logged in")
                    : ok(new JSONObject().put("res", "attended".equals(StubServer.STATE.get("task.novice." + user))));
        });
        StubServer.route(BASE + "finish_novice_challenge", request -> {
            String user = user(request);
            if (user == null) {
                return fail(4003, "not logged in");
            }
            String ts = request.params.getOrDefault("_ts", "");
            long now = System.currentTimeMillis() / 1000;
            if (!md5(request.path + ts).equals(request.param("_sign")) || Math.abs(now - parse(ts)) > 300) {
                return fail(4002, "sign error");
            }
            boolean res = StubServer.STATE.replace("task.novice." + user, "attended", "finished");
            if (res) {
                WithdrawRoutes.pay(user, "新手挑战奖励", NOVICE_REWARD);
            }
            return ok(new JSONObject().put("res", res));
        });
    }

    private static long parse(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
