/*
 * Checks the withdraw history page first with no orders, where it shows the empty text. Two orders
 * are then added straight into the user's list in the stub server's STATE, and a fresh page must
 * list the later one first with its status text. The cash history page is then opened for entries
 * seeded the same way: its list has four rows, the last-seeded entry at the top.
 */
package com.game.baseutil.withdraw;

import static com.game.baseutil.withdraw.WithdrawSession.text;
import static harness.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.daltedex.dialer.base.baseutil.R;
import com.game.baseutil.withdraw.view.WithdrawHistoryActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    @Test
    public void showsTheServersRecordsNewestFirstOrTheEmptyView() throws Exception {
        String user = WithdrawSession.login();
        WithdrawHistoryActivity.start(RuntimeEnvironment.getApplication());
        WithdrawHistoryActivity empty = WithdrawSession.startNext(WithdrawHistoryActivity.class);
        // The empty view is polled for because it appears only after the server's reply.
        waitFor(() -> empty.findViewById(R.id.frag_no_data_text) != null);
        assertEquals("暂无提现记录", text(empty.getWindow().getDecorView(), R.id.frag_no_data_text));

        // The five entries each pair a title with an amount in cents.
        WithdrawSession.entries(user, "新人红包", 500, "签到", 20, "任务", 30, "抽奖", 40, "分享", 50);
        for (int amount : new int[]{100, 200}) {
            ((List<JSONObject>) StubServer.STATE.computeIfAbsent("withdraw.orders." + user, k -> new java.util.ArrayList<>()))
                    .add(new JSONObject().put("title", "提现到支付宝").put("time", "t" + amount).put("status", amount == 100 ? 0 : 3)
                            .put("amount", amount / 100 + ".00元"));
        }
        // A fresh instance is built so the page loads again with both orders now on the server.
        WithdrawHistoryActivity page = Robolectric.buildActivity(WithdrawHistoryActivity.class).setup().get();
        waitFor(() -> page.findViewById(R.id.list) != null && ((RecyclerView) page.findViewById(R.id.list)).getChildCount() == 2);
        View first = ((RecyclerView) page.findViewById(R.id.list)).getChildAt(0);
        // Amount 200 gives 200 / 100 = 2, so 2.00元; it was added second yet is the first row.
        assertEquals("2.00元", text(first, R.id.cash));
        // The order with status 3 shows 已到账.
        assertEquals("已到账", text(first, R.id.status));
        // The order with status 0 shows 审核中.
        assertEquals("审核中", text(((RecyclerView) page.findViewById(R.id.list)).getChildAt(1), R.id.status));

        CashHistoryActivity.start(RuntimeEnvironment.getApplication());
        CashHistoryActivity cash = WithdrawSession.startNext(CashHistoryActivity.class);
        waitFor(() -> cash.findViewById(R.id.title) != null);
        // The list is reached as the third ancestor of the first row's title view.
        RecyclerView rows = (RecyclerView) cash.findViewById(R.id.title).getParent().getParent().getParent();
        assertEquals(4, rows.getChildCount());
        // 分享 was seeded last and is the top row, and 签到, seeded second, is the fourth.
        assertEquals("分享", text(rows.getChildAt(0), R.id.title));
        assertEquals("签到", text(rows.getChildAt(3), R.id.title));
    }
}
