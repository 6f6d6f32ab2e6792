// Part of the stand-in server (see StubServer): the paths of ApiSevice (pixel_paint). The material
// config answers the bundled version with no zip to fetch; visit_time gives the server's date; each
// caller (token, or a guest) keeps its phone fragments and exchanges in STATE; a lottery draw picks
// one of the wheel's prize codes and adds its fragments; an exchange needs a full set. The sound
// files of the sound host are bundled placeholders.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

final class PixelPaintRoutes {
    /** The material pack version of src/main/assets/materials/material_version.json. */
    static final int MATERIAL_VERSION = 1;
    /** Fragments for one phone, as LotteryActivity counts them. */
    static final float FRAGMENTS_PER_PHONE = 10f;
    /** The wheel's prize codes and the fragments that each gives (60 and 70 give props). */
    static final int[] PRIZES = {10, 20, 30, 40, 50, 60, 70, 8};
    static final float[] FRAGMENTS = {1f, 2f, 0.5f, 0.2f, 0.1f, 0f, 0f, 0f};
    private static final String BASE = "/yellowpage_v3/matrix_general/pixel_paint/";
    private static final Random RANDOM = new Random();

    private PixelPaintRoutes() {
    }

    static void register() {
        StubServer.route(BASE + "config", request -> {
            int current = parse(request.param("current_version"));
            return ok(new JSONObject().put("version", Math.max(current, MATERIAL_VERSION))
                    .put("zip_list", new JSONArray()).put("is_pop", false).put("note", "").put("json", "").put("time", today()));
        });
        StubServer.route(BASE + "visit_time", request -> ok(new JSONObject().put("time", today())));
        StubServer.route(BASE + "lottery", request -> {
            String user = user(request);
            synchronized (PixelPaintRoutes.class) {
                float fragments = fragments(user);
                int wins = (Integer) StubServer.STATE.getOrDefault("pixel.wins." + user, 0);
                JSONObject result = new JSONObject().put("win_count", wins).put("con", false);
                if ("POST".equals(request.method)) {
                    int index = RANDOM.nextInt(PRIZES.length);
                    fragments += FRAGMENTS[index];
                    StubServer.STATE.put("pixel.fragments." + user, fragments);
                    result.put("prize", PRIZES[index]);
                }
                return ok(result.put("prize_count", fragments));
            }
        });
        StubServer.route(BASE + "lottery_win_info", request -> {
            String user = user(request);
            JSONObject info = new JSONObject(request.body.isEmpty() ? "{}" : request.body);
            if (info.optString("name").trim().isEmpty() || info.optString("phone").trim().isEmpty()
                    || info.optString("addr").trim().isEmpty()) {
                return ok(new JSONObject().put("is_ok", false).put("msg", "请填写完整的收货信息"));
            }
            synchronized (PixelPaintRoutes.class) {
                float fragments = fragments(user);
                if (fragments < FRAGMENTS_PER_PHONE) {
                    return ok(new JSONObject().put("is_ok", false).put("msg", "碎片不足，无法兑换"));
                }
                StubServer.STATE.put("pixel.fragments." + user, fragments - FRAGMENTS_PER_PHONE);
                StubServer.STATE.put("pixel.wins." + user, (Integer) StubServer.STATE.getOrDefault("pixel.wins." + user, 0) + 1);
            }
            return ok(new JSONObject().put("is_ok", true).put("msg", "兑换成功，奖品将寄往" + info.optString("addr")));
        });
        // The reminder texts: one that asks back a user who has not opened the app today, else one
        // that points at the lottery when it has not been played today.
        StubServer.route(BASE + "msg", request -> {
            boolean open = "1".equals(request.param("is_open"));
            boolean lottery = "1".equals(request.param("is_lottery"));
            String title = !open ? "今天还没有涂色哦" : !lottery ? "今日抽奖机会还没用" : "明天继续来涂色吧";
            return ok(new JSONObject().put("title", title).put("sub_title", "完成一幅作品即可获得抽奖机会")
                    .put("button", open && !lottery ? "去抽奖" : "去涂色").put("prize_count", open && !lottery ? 1 : 0));
        });
        StubServer.route(BASE + "notice", request -> ok(new JSONObject()
                .put("txt", "1".equals(request.param("is_open")) ? "" : "打开通知，及时领取每日奖励")));
        // The sound host's files: the bundled placeholder (src/main/res/raw) that STATE
        // "sound.<file>" names, else the game's music.
        StubServer.route("/pixelmoney/resource/sound/", request -> {
            String file = request.path.substring(request.path.lastIndexOf('/') + 1);
            Object placeholder = StubServer.STATE.getOrDefault("sound." + file, "money_game_bg");
            return Files.readAllBytes(Paths.get("src/main/res/raw/" + placeholder + ".wav"));
        });
    }

    /** The caller: its token, or "guest" when it sends none. */
    private static String user(StubServer.Request request) {
        String token = request.token();
        return token == null || token.isEmpty() ? "guest" : token;
    }

    /** The caller's fragments; STATE may hold them as a number or as text (start.state). */
    private static float fragments(String user) {
        return Float.parseFloat(String.valueOf(StubServer.STATE.getOrDefault("pixel.fragments." + user, 0f)));
    }

    private static int parse(String value) {
        try {
            return Integer.parseInt(value);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    private static JSONObject ok(JSONObject result) throws Exception {
        return new JSONObject().put("result_code", 2000).put("err_msg", "").put("result", result);
    }
}
