// Part of the stand-in server (see StubServer): the paths of GashaponApi. A logged-in account has
// DAILY_DRAWS draws a day; a draw picks one prize id, and a triple-draw prize (50) lets the next
// "three_draw" pick three more without costing a draw. The app grants prop prizes itself; the cash
// prizes (1: 0.1 yuan, 2: 10 yuan, 3: balance doubled) are credited by award_prize to the account's
// cash entries (WithdrawRoutes), once as drawn ("lottery", "lottery3") and once more as "double".
// STATE "gashapon.prizes" (ids, comma-separated, no spaces) limits the machine to those prizes.
package stubserver;

import static stubserver.Routes.fail;
import static stubserver.Routes.md5;
import static stubserver.Routes.ok;
import static stubserver.Routes.user;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

final class GashaponRoutes {
    /** Draws a day, as the draw screen announces for tomorrow. */
    static final int DAILY_DRAWS = 10;
    /** Prize ids and their weights: 10 yuan is rare, the triple draw uncommon. */
    static final int[] PRIZES = {1, 2, 3, 10, 20, 30, 40, 50};
    private static final int[] WEIGHTS = {30, 1, 5, 12, 15, 12, 15, 10};
    private static final String BASE = "/yellowpage_v3/matrix_general/pixel_earn/";
    private static final Random RANDOM = new Random();

    private GashaponRoutes() {
    }

    static void register() {
        StubServer.route(BASE + "niudan", request -> {
            String user = user(request);
            if (user == null) {
                return fail(4003, "not logged in");
            }
            String leftKey = "gashapon.left." + user + "." + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
            synchronized (GashaponRoutes.class) {
                int left = (Integer) StubServer.STATE.getOrDefault(leftKey, DAILY_DRAWS);
                if ("GET".equals(request.method)) {
                    return ok(new JSONObject().put("left_time", left));
                }
                List<Integer> prizes = new ArrayList<>();
                if ("three_draw".equals(request.param("type"))) {
                    int triples = (Integer) StubServer.STATE.getOrDefault("gashapon.triple." + user, 0);
                    if (triples == 0) {
                        return fail(4010, "没有三连抽机会");
                    }
                    StubServer.STATE.put("gashapon.triple." + user, triples - 1);
                    while (prizes.size() < 3) {
                        prizes.add(pick(false));
                    }
                } else {
                    if (left <= 0) {
                        return fail(4009, "老板请明天再来");
                    }
                    StubServer.STATE.put(leftKey, --left);
                    prizes.add(pick(true));
                }
                for (int prize : prizes) {
                    if (prize == 50) {
                        StubServer.STATE.merge("gashapon.triple." + user, 1, (a, b) -> (Integer) a + (Integer) b);
                    } else if (prize <= 3) {
                        unclaimed(user).add(prize);
                    }
                }
                return ok(new JSONObject().put("prize_id", new JSONArray(prizes)).put("left_time", left));
            }
        });
        StubServer.route(BASE + "award_prize", request -> {
            String user = user(request);
            if (user == null) {
                return fail(4003, "not logged in");
            }
            JSONArray price = new JSONArray(request.params.getOrDefault("price", "[]"));
            List<Integer> ids = new ArrayList<>();
            for (int i = 0; i < price.length(); i++) {
                ids.add(price.getInt(i));
            }
            Collections.sort(ids);
            StringBuilder tail = new StringBuilder("matrix_pixel_earn");
            for (int id : ids) {
                tail.append('_').append(id);
            }
            if (ids.isEmpty() || !md5(tail.toString()).substring(0, 10).equals(request.param("s_price"))) {
                return fail(4001, "bad prize sign");
            }
            boolean ok;
            synchronized (GashaponRoutes.class) {
                String type = request.params.getOrDefault("type", "");
                if ("double".equals(type)) {
                    // Doubling pays the prizes of the last claim once more.
                    ok = ids.equals(StubServer.STATE.get("gashapon.doubleable." + user));
                    StubServer.STATE.remove("gashapon.doubleable." + user);
                } else {
                    List<Integer> won = unclaimed(user);
                    List<Integer> rest = new ArrayList<>(won);
                    ok = type.startsWith("lottery");
                    for (Integer id : ids) {
                        ok &= rest.remove(id);
                    }
                    if (ok) {
                        won.clear();
                        won.addAll(rest);
                        StubServer.STATE.put("gashapon.doubleable." + user, ids);
                    }
                }
                if (ok) {
                    for (int id : ids) {
                        int amount = id == 1 ? 10 : id == 2 ? 1000 : WithdrawRoutes.cash(user);
                        WithdrawRoutes.pay(user, "扭蛋奖励", amount);
                    }
                }
            }
            return ok(new JSONObject().put("is_ok", ok));
        });
    }

    /**
     * A prize by weight, from the STATE pool when it holds one for this draw; a triple draw holds
     * no further triple draw.
     */
    private static int pick(boolean tripleAllowed) {
        Object pool = StubServer.STATE.get("gashapon.prizes");
        List<Integer> ids = new ArrayList<>();
        List<Integer> weights = new ArrayList<>();
        for (String only : pool == null ? new String[]{null} : new String[]{"," + pool + ",", null}) {
            for (int i = 0; i < PRIZES.length; i++) {
                if ((only == null || only.contains("," + PRIZES[i] + ",")) && (tripleAllowed || PRIZES[i] != 50)) {
                    ids.add(PRIZES[i]);
                    weights.add(only == null ? WEIGHTS[i] : 1);
                }
            }
            if (!ids.isEmpty()) {
                break;
            }
        }
        int roll = RANDOM.nextInt(weights.stream().mapToInt(Integer::intValue).sum());
        for (int i = 0; ; i++) {
            roll -= weights.get(i);
            if (roll < 0) {
                return ids.get(i);
            }
        }
    }

    /** Cash prizes drawn and not yet claimed. */
    @SuppressWarnings("unchecked")
    private static List<Integer> unclaimed(String user) {
        return (List<Integer>) StubServer.STATE.computeIfAbsent("gashapon.unclaimed." + user, key -> new ArrayList<Integer>());
    }
}
