// Part of the stand-in server (see StubServer): the rankings. A phase runs from one noon to the
// next and is named by the date it starts on. A logged-in account's score in a phase is the count
// of distinct paintings it reported finished there (finish_paint, signed as MD5 of path and _ts),
// kept in STATE as "rank.<yyyy-MM-dd>.<account>" (start.state may seed other accounts). Ranks order
// accounts by score; earlier phases are the history, three to a page.
package stubserver;

import static stubserver.Routes.fail;
import static stubserver.Routes.md5;
import static stubserver.Routes.ok;
import static stubserver.Routes.user;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

final class RankRoutes {
    private static final String BASE = "/yellowpage_v3/matrix_general/pixel_earn/";
    private static final int PHASES_PER_PAGE = 3;

    private RankRoutes() {
    }

    static void register() {
        StubServer.route(BASE + "get_current_rank", request -> {
            List<String> history = pastPhases();
            JSONArray latest = new JSONArray();
            if (!history.isEmpty()) {
                latest.put(phase(history.get(0), "finished_num"));
            }
            return ok(new JSONObject().put("has_history", !history.isEmpty())
                    .put("update_time", current() + " 12:00")
                    .put("rank_list", users(current(), "finished_count")).put("history_rank", latest));
        });
        StubServer.route(BASE + "get_user_current_rank", request -> {
            String user = user(request);
            if (user == null) {
                return fail(4003, "not logged in");
            }
            JSONArray history = new JSONArray();
            for (String phase : pastPhases()) {
                if (score(phase, user) > 0) {
                    history.put(new JSONObject().put("phase", name(phase)).put("rank", rank(phase, user))
                            .put("finished_num", score(phase, user)));
                }
            }
            return ok(new JSONObject().put("current_rank", rank(current(), user))
                    .put("finished_num", score(current(), user)).put("history_rank", history));
        });
        StubServer.route(BASE + "get_history_rank", request -> {
            List<String> phases = pastPhases();
            int page = Math.max(1, Integer.parseInt(request.params.getOrDefault("page_num", "1")));
            JSONArray list = new JSONArray();
            for (int i = (page - 1) * PHASES_PER_PAGE; i < Math.min(phases.size(), page * PHASES_PER_PAGE); i++) {
                list.put(phase(phases.get(i), "finished_num"));
            }
            return ok(new JSONObject().put("has_next", phases.size() > page * PHASES_PER_PAGE)
                    .put("history_rank_list", list));
        });
        StubServer.route(BASE + "finish_paint", request -> {
            String user = user(request);
            if (user == null) {
                return fail(4003, "not logged in");
            }
            String ts = request.params.getOrDefault("_ts", "");
            if (!md5(request.path + ts).equals(request.param("_sign"))) {
                return fail(4002, "bad sign");
            }
            String phase = current();
            boolean res = StubServer.STATE.putIfAbsent("rankpaint." + phase + "." + user + "." + request.param("paint_id"), true) == null;
            if (res) {
                StubServer.STATE.put("rank." + phase + "." + user, score(phase, user) + 1);
            }
            return ok(new JSONObject().put("res", res));
        });
    }

    /** The phase running now: the date of the last noon. */
    private static String current() {
        return LocalDateTime.now().minusHours(12).toLocalDate().toString();
    }

    private static String name(String phase) {
        LocalDate date = LocalDate.parse(phase);
        return date.getMonthValue() + "月" + date.getDayOfMonth() + "日期";
    }

    /** The phases before the current one that have scores, latest first. */
    private static List<String> pastPhases() {
        TreeSet<String> phases = new TreeSet<>();
        for (String key : StubServer.STATE.keySet()) {
            if (key.startsWith("rank.")) {
                String phase = key.substring(5, 15);
                if (phase.compareTo(current()) < 0) {
                    phases.add(phase);
                }
            }
        }
        return new ArrayList<>(phases.descendingSet());
    }

    /** The phase's accounts and scores, highest score first. */
    private static List<Map.Entry<String, Integer>> scores(String phase) {
        Map<String, Integer> scores = new TreeMap<>();
        String prefix = "rank." + phase + ".";
        for (String key : StubServer.STATE.keySet()) {
            if (key.startsWith(prefix)) {
                scores.put(key.substring(prefix.length()), score(phase, key.substring(prefix.length())));
            }
        }
        List<Map.Entry<String, Integer>> list = new ArrayList<>(scores.entrySet());
        list.sort((a, b) -> b.getValue() - a.getValue());
        return list;
    }

    private static int score(String phase, String user) {
        return Integer.parseInt(String.valueOf(StubServer.STATE.getOrDefault("rank." + phase + "." + user, 0)));
    }

    /** 1 plus the number of accounts that scored more. */
    private static int rank(String phase, String user) {
        int rank = 1;
        for (Map.Entry<String, Integer> entry : scores(phase)) {
            rank += entry.getValue() > score(phase, user) ? 1 : 0;
        }
        return rank;
    }

    private static JSONArray users(String phase, String countKey) throws Exception {
        JSONArray users = new JSONArray();
        for (Map.Entry<String, Integer> entry : scores(phase)) {
            users.put(new JSONObject().put("nick_name", nick(entry.getKey())).put("avatar_url", "")
                    .put(countKey, entry.getValue()));
        }
        return users;
    }

    private static JSONObject phase(String phase, String countKey) throws Exception {
        return new JSONObject().put("phase", name(phase)).put("user_list", users(phase, countKey));
    }

    /** The name that the home page shows for the account (AppRoutes). */
    private static String nick(String user) {
        if (user.startsWith("weixin:")) {
            return "微信用户" + user.substring(7, Math.min(11, user.length()));
        }
        return user.length() < 8 ? "用户" + user : "用户" + user.substring(0, 3) + "****" + user.substring(user.length() - 4);
    }
}
