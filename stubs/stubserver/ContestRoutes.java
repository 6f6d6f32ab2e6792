// Part of the stand-in server (see StubServer): the timed contests of BaseGameService and
// AdvanceGameService. Contests run on a schedule: one every "contest.<kind>.period" seconds
// (STATE, default 1800) from "contest.<kind>.start" (epoch seconds, default 15 minutes after the
// server's start, so no contest begins during a short run unless one is set), each lasting
// "contest.<kind>.duration" seconds (default 300); the info answers the running contest (status 2)
// or the next one (status 1). Each contest paints one of the bundled pictures, served as a zip
// from src/main/assets/materials/data.zip. Sign-ups and finishes are kept per user in STATE; a
// finish needs the _sign of its path and _ts, a running contest and, in the base game, a sign-up
// (a late advance finish gets the result without it).
// Base-game finishers win and share the cash; the advance game's ten fastest win; a contest's result (status 3) is given once it has ended.
// Times are in seconds. A winner's cash goes into the account's property entries (WithdrawRoutes)
// once: the advance game's when its result is given, the base game's share once the contest has ended.
package stubserver;

import static stubserver.Routes.md5;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

final class ContestRoutes {
    private static final String BASE = "/yellowpage_v3/matrix_general/pixel_earn/";
    static final String[] PAINTS = {"001001", "001002", "001003"};
    /** The prize pool in fen: the base game's challenge cash, the advance game's win cash. */
    static final int BASE_CASH = 20000;
    static final int ADVANCE_CASH = 100000;
    static final int ADVANCE_WINNERS = 10;
    private static final long FIRST_START = System.currentTimeMillis() / 1000 + 900;

    private ContestRoutes() {
    }

    static void register() {
        StubServer.route(BASE + "get_basic_challenge_info", request -> info("base", request));
        StubServer.route(BASE + "get_advanced_challenge_info", request -> info("advance", request));
        StubServer.route(BASE + "sign_up_basic_challenge", request -> signUp("base", request));
        StubServer.route(BASE + "sign_up_advanced_challenge", request -> signUp("advance", request));
        StubServer.route(BASE + "finish_basic_challenge", request -> finish("base", request));
        StubServer.route(BASE + "finish_advanced_challenge", request -> finish("advance", request));
        StubServer.route("/stub/contest_paint/", request -> paintZip(request.path.substring(request.path.lastIndexOf('/') + 1)));
    }

    private static long setting(String kind, String name, long fallback) {
        Object value = StubServer.STATE.get("contest." + kind + "." + name);
        return value == null ? fallback : Long.parseLong(String.valueOf(value));
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** The contest that runs now, else the next: {id, start, end}. */
    private static long[] current(String kind) {
        long period = setting(kind, "period", 1800), duration = setting(kind, "duration", 300);
        long first = setting(kind, "start", FIRST_START);
        long k = Math.floorDiv(now() - first, period);
        if (k < 0 || now() >= first + k * period + duration) {
            k++;
        }
        long start = first + k * period;
        return new long[]{k + 1, start, start + duration};
    }

    private static long[] contest(String kind, long id) {
        long period = setting(kind, "period", 1800), duration = setting(kind, "duration", 300);
        long start = setting(kind, "start", FIRST_START) + (id - 1) * period;
        return new long[]{id, start, start + duration};
    }

    private static JSONObject info(String kind, StubServer.Request request) throws Exception {
        if (request.param("challenge_id") != null) {
            return result(kind, Long.parseLong(request.param("challenge_id")), user(request));
        }
        long[] c = current(kind);
        String paint = PAINTS[(int) (c[0] % PAINTS.length)];
        JSONObject info = new JSONObject().put("status", now() >= c[1] ? 2 : 1).put("challenge_id", c[0])
                .put("start_time", c[1]).put("end_time", c[2]).put("paint_id", paint)
                .put("paint_url", System.getProperty(StubServer.PROPERTY) + "/stub/contest_paint/" + paint + ".zip")
                .put("attend_num", users(kind, c[0], "signup").size());
        if ("base".equals(kind)) {
            info.put("check_sign_up", users(kind, c[0], "signup").contains(user(request))).put("challenge_cash", BASE_CASH);
        } else {
            info.put("win_cash", ADVANCE_CASH).put("next_challenge_time", contest(kind, c[0] + 1)[1]);
        }
        return ok(info);
    }

    private static JSONObject signUp(String kind, StubServer.Request request) throws Exception {
        long id = Long.parseLong(request.params.getOrDefault("challenge_id", "0"));
        if (id != current(kind)[0] || now() >= contest(kind, id)[2]) {
            return new JSONObject().put("result_code", 4001).put("err_msg", "not open");
        }
        List<String> signed = users(kind, id, "signup");
        synchronized (ContestRoutes.class) {
            if (!signed.contains(user(request))) {
                signed.add(user(request));
            }
        }
        return ok(new JSONObject().put("res", true));
    }

    private static JSONObject finish(String kind, StubServer.Request request) throws Exception {
        String ts = request.params.getOrDefault("_ts", "");
        String path = BASE + ("base".equals(kind) ? "finish_basic_challenge" : "finish_advanced_challenge");
        if (!md5(path + ts).equals(request.param("_sign"))) {
            return new JSONObject().put("result_code", 4002).put("err_msg", "sign").put("timestamp", now());
        }
        long id = Long.parseLong(request.params.getOrDefault("challenge_id", "0"));
        long[] c = contest(kind, id);
        String user = user(request);
        if (now() >= c[2] && !"base".equals(kind)) {
            return result(kind, id, user); // too late: the result, without this finish
        }
        if (now() < c[1] || now() > c[2] || ("base".equals(kind) && !users(kind, id, "signup").contains(user))) {
            return new JSONObject().put("result_code", 4001).put("err_msg", "not playing");
        }
        synchronized (ContestRoutes.class) {
            if (!users(kind, id, "finish").contains(user)) {
                users(kind, id, "finish").add(user);
                StubServer.STATE.put(key(kind, id, "time." + user), (int) (now() - c[1]));
            }
        }
        return "base".equals(kind) ? ok(new JSONObject()) : result(kind, id, user);
    }

    /** The result of a contest for the user: finishers in order of their time. */
    private static JSONObject result(String kind, long id, String user) throws Exception {
        long[] c = contest(kind, id);
        List<String> finished = users(kind, id, "finish");
        int attend = Math.max(users(kind, id, "signup").size(), finished.size());
        int shortest = 0;
        int place = 0;
        for (String each : finished) {
            int time = (Integer) StubServer.STATE.get(key(kind, id, "time." + each));
            shortest = shortest == 0 ? time : Math.min(shortest, time);
        }
        boolean win = finished.contains(user);
        if (win) {
            int mine = (Integer) StubServer.STATE.get(key(kind, id, "time." + user));
            place = 1;
            for (String each : finished) {
                place += (Integer) StubServer.STATE.get(key(kind, id, "time." + each)) < mine ? 1 : 0;
            }
        }
        float beaten = win && attend > 0 ? 100f * (attend - place) / attend : 0f;
        win &= "base".equals(kind) || place <= ADVANCE_WINNERS;
        int cash = "base".equals(kind) ? (win ? BASE_CASH / finished.size() : 0) : ADVANCE_CASH;
        if (win && !"guest".equals(user) && (now() >= c[2] || !"base".equals(kind))
                && StubServer.STATE.putIfAbsent(key(kind, id, "paid." + user), true) == null) {
            WithdrawRoutes.pay(user, "base".equals(kind) ? "基础赛奖励" : "进阶赛奖励", cash);
        }
        JSONObject result = new JSONObject().put("attend_num", attend).put("shortest_time", shortest)
                .put("ranking", beaten).put("finished_numbers", finished.size()).put("win_challenge", win);
        if ("base".equals(kind)) {
            result.put("status", now() >= c[2] ? 3 : 2).put("challenge_cash", BASE_CASH)
                    .put("next_challenge_time", contest(kind, id + 1)[1])
                    .put("win_cash", cash);
        } else {
            result.put("rank", place);
        }
        return ok(result);
    }

    @SuppressWarnings("unchecked")
    private static List<String> users(String kind, long id, String what) {
        return (List<String>) StubServer.STATE.computeIfAbsent(key(kind, id, what),
                k -> java.util.Collections.synchronizedList(new ArrayList<String>()));
    }

    private static String key(String kind, long id, String what) {
        return "contest." + kind + "." + id + "." + what;
    }

    /** The account of the caller's session (AccountRoutes), or "guest". */
    private static String user(StubServer.Request request) {
        Object account = StubServer.STATE.get("account.session." + request.token());
        return account == null || "".equals(account) ? "guest" : (String) account;
    }

    /** A zip of one bundled picture's folder ("<id>/..."), as SingleImageDownloadManager unpacks it. */
    private static byte[] paintZip(String name) throws Exception {
        String id = name.replace(".zip", "");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipInputStream in = new ZipInputStream(new FileInputStream("src/main/assets/materials/data.zip"));
             ZipOutputStream out = new ZipOutputStream(bytes)) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                if (entry.getName().startsWith("data/" + id + "/")) {
                    out.putNextEntry(new ZipEntry(entry.getName().substring("data/".length())));
                    in.transferTo(out);
                    out.closeEntry();
                }
            }
        }
        return bytes.toByteArray();
    }

    private static JSONObject ok(JSONObject result) throws Exception {
        return new JSONObject().put("result_code", 2000).put("err_msg", "").put("result", result);
    }
}
