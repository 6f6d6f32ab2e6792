/*
 * Shows a list of withdrawal records and, when one is tapped, a message dialog explaining its
 * status. newInstance stores the result as a serializable argument. onCreateView builds the
 * RecyclerView and adapter, then reads the argument back and passes it to updateData, which copies
 * the cells into the list the adapter reads. Each bound row's click handler picks a detail text,
 * opens MsgDialogFragment through the child fragment manager and records a stat event.
 */
package com.game.baseutil.withdraw.view;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.dialer.base.baseutil.R;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.holder.HolderBase;
import com.game.baseutil.pages.fragments.BaseFragment;
import com.game.baseutil.withdraw.WithdrawConstants;
import com.game.baseutil.withdraw.model.WithdrawHistoryCell;
import com.game.baseutil.withdraw.model.WithdrawHistoryResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WithdrawHistoryFragment extends BaseFragment {
    private HistoryAdapter adapter;
    /**
     * Starts empty, so the adapter reports zero rows until updateData runs.
     */
    private List<WithdrawHistoryCell> cells = new ArrayList<>();

    public WithdrawHistoryFragment() {
    }

    public static WithdrawHistoryFragment newInstance(WithdrawHistoryResult result) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("result", result);
        WithdrawHistoryFragment fragment = new WithdrawHistoryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.withdraw_frag_history, container, false);
        RecyclerView list = root.findViewById(R.id.list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        list.setHasFixedSize(false);
        list.setLayoutManager(layoutManager);
        // The adapter is created before updateData is called, so updateData's refresh reaches it.
        adapter = new HistoryAdapter();
        list.setAdapter(adapter);
        WithdrawHistoryResult result = (WithdrawHistoryResult) getArguments().getSerializable("result");
        updateData(result);
        return root;
    }

    public void updateData(WithdrawHistoryResult result) {
        // The cells are copied into a new list, so later changes to the result's list do not reach
        // the adapter. Both result and mCells must be non-null, or this line throws
        // NullPointerException.
        cells = new ArrayList<>(result.mCells);
        // The adapter is null when updateData is called before onCreateView; the copied cells are
        // then picked up once the adapter is attached.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private class HistoryAdapter extends RecyclerView.Adapter<HolderBase> {
        @Override
        public void onBindViewHolder(HolderBase holder, int position) {
            bindItem(holder, position);
        }

        @Override
        public HolderBase onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public HolderBase createHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View item = inflater.inflate(R.layout.withdraw_holder_history, parent, false);
            return new HistoryHolder(item);
        }

        /**
         * Only HistoryHolder is ever created here, since getItemViewType always returns 0, and any
         * other holder throws.
         */
        public void bindItem(HolderBase holder, int position) {
            if (holder instanceof HistoryHolder) {
                HistoryHolder historyHolder = (HistoryHolder) holder;
                WithdrawHistoryCell cell = cells.get(position);
                historyHolder.bind(cell);
            } else {
                throw new IllegalArgumentException("wrong holder !!!");
            }
        }

        @Override
        public int getItemCount() {
            return cells.size();
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }
    }

    private class HistoryHolder extends HolderBase {
        private WithdrawHistoryCell cell;
        private TextView titleView;
        private TextView timeView;
        private TextView cashView;
        private TextView statusView;

        public HistoryHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            timeView = itemView.findViewById(R.id.time);
            cashView = itemView.findViewById(R.id.cash);
            statusView = itemView.findViewById(R.id.status);
        }

        @Override
        public void bindHolder(Object data) {
            bind((WithdrawHistoryCell) data);
        }

        public void bind(WithdrawHistoryCell cell) {
            super.bindHolder(cell);
            // Keeping the cell in a field lets the click handler read the row's current record
            // after the holder is recycled and rebound.
            this.cell = cell;
            titleView.setText(cell.title);
            timeView.setText(cell.time);
            cashView.setText(cell.amount);
            statusView.setText(statusText(cell.status));
            statusView.setTextColor(statusColor(cell.status));
            itemView.setOnClickListener(v -> onItemClick(v));
        }

        private void onItemClick(View v) {
            String detail;
            // A non-empty reason always wins. Otherwise statuses 0 and 3 have fixed texts, and
            // every other status shows 未知状态. Example: status 2 with an empty reason gives the
            // title 未通过 and the detail 未知状态.
            if (!TextUtils.isEmpty(cell.reason)) {
                detail = cell.reason;
            } else if (cell.status == 0) {
                detail = "提现即将到账，请耐心等待";
            } else if (cell.status == 3) {
                detail = "提现成功，请到支付宝我的-账单中查询";
            } else {
                detail = "未知状态";
            }
            showMessageDialog(statusText(cell.status), detail);
            Map<String, Object> valueMapStat = new HashMap<>();
            valueMapStat.put("event", "withdraw_history_item_click");
            // The range check keeps negative or too-large statuses from indexing past
            // WithdrawConstants.STATUSES, and such statuses are recorded as unknown.
            if (cell.status >= 0 && cell.status < WithdrawConstants.STATUSES.length) {
                valueMapStat.put("status", WithdrawConstants.STATUSES[cell.status]);
            } else {
                valueMapStat.put("status", "unknown");
            }
            StatRecorder.record("path_payment", valueMapStat);
        }

        private int statusColor(int status) {
            // Status 1 and any unlisted status keep the starting color #ff3901, the same as status
            // 2.
            int color = Color.parseColor("#ff3901");
            switch (status) {
                case 0:
                    color = Color.parseColor("#1a1a1a");
                    break;
                case 2:
                    color = Color.parseColor("#ff3901");
                    break;
                case 3:
                    color = Color.parseColor("#999999");
                    break;
            }
            return color;
        }

        private String statusText(int status) {
            // The starting text equals the text for status 2, so any status outside 0 to 3 is
            // shown as 未通过.
            String text = "未通过";
            switch (status) {
                case 0:
                    text = "审核中";
                    break;
                case 1:
                    text = "提现失败";
                    break;
                case 2:
                    text = "未通过";
                    break;
                case 3:
                    text = "已到账";
                    break;
            }
            return text;
        }
    }

    private void showMessageDialog(String title, String message) {
        Bundle arg = new Bundle();
        arg.putString("extra_title", title);
        arg.putString("extra_sub_title", message);
        // The dialog gets the title and message under extra_title and extra_sub_title and is added
        // with the tag cash_already_withdraw.
        MsgDialogFragment dialog = MsgDialogFragment.newInstance("cash_already_withdraw", arg);
        if (getChildFragmentManager() != null) {
            // commitAllowingStateLoss lets a tap open the dialog even after the fragment's state
            // has been saved, where commit would throw; a dialog added this way may be lost if
            // that state is restored.
            getChildFragmentManager().beginTransaction()
                    .add(dialog, "cash_already_withdraw")
                    .commitAllowingStateLoss();
        }
    }
}
