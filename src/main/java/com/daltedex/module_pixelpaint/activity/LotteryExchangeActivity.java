/*
 * Collects a prize winner's name, phone and address and sends them to the server. onCreate
 * inflates the layout and wires the submit and back listeners. If the intent extra "exchanged" is
 * 1, the screen opens straight on the completion panel. postPrizeInfo, called from the submit
 * listener, validates the fields and posts them as JSON behind a loading dialog. On an accepted
 * reply it swaps the form for the completion panel and posts refresh_lotterypage on EventBus.
 */
package com.daltedex.module_pixelpaint.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.android.http.callback.SimpleCallBack;
import com.daltedex.android.http.exception.CooHttpException;
import com.daltedex.dialer.base.activity.BaseAppCompatActivity;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.common.MessageEvent;
import com.daltedex.module_pixelpaint.dialog.LoadingDialog;
import com.daltedex.module_pixelpaint.net.ApiSevice;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class LotteryExchangeActivity extends BaseAppCompatActivity {

    /**
     * Form panel and completion panel. Both cases that change them hide the form and show the
     * completion panel: exchanged equal to 1, and an accepted submit.
     */
    private View viewInfoContainer;
    private View viewCompleteContainer;

    private EditText mUserName;
    private EditText mUserPhone;
    private EditText mUserAddress;
    private TextView btnPost;

    private ImageView btnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        setContentView(R.layout.activity_lottery_exchange);

        // setupViews must come after setContentView, because its findViewById lookups need the
        // inflated layout. It must also come before the exchanged check, which uses the two
        // containers.
        setupViews();

        // A missing extra defaults to 0, which keeps the form as laid out.
        int exchanged = getIntent().getIntExtra("exchanged", 0);
        if (exchanged == 1) {
            viewInfoContainer.setVisibility(View.GONE);
            viewCompleteContainer.setVisibility(View.VISIBLE);
        }
    }

    private void setupViews() {
        btnBack = findViewById(R.id.btn_back);
        mUserName = findViewById(R.id.username);
        mUserPhone = findViewById(R.id.userphone);
        mUserAddress = findViewById(R.id.useraddress);
        btnPost = findViewById(R.id.btnpost);

        viewInfoContainer = findViewById(R.id.infocontainer);
        viewCompleteContainer = findViewById(R.id.completecontainer);

        btnPost.setOnClickListener(new LotteryExchangeActivity$1(this));

        btnBack.setOnClickListener(new LotteryExchangeActivity$2(this));
    }

    /**
     * 提交中奖信息
     */
    final void postPrizeInfo() {
        // Values are read without trimming, and the checks below test only for an empty string.
        String username = mUserName.getText().toString();
        String userphone = mUserPhone.getText().toString();
        String useraddress = mUserAddress.getText().toString();

        // Checks run in this order: name, phone, phone length, address. The first failure shows a
        // toast and returns without sending a request.
        if (username == null || "".equals(username)) {
            ToastUtil.showMessage(this, "请输入用户名");
            return;
        }
        if (userphone == null || "".equals(userphone)) {
            ToastUtil.showMessage(this, "请输入用户手机号");
            return;
        }

        // The phone must be exactly 11 characters, and the characters themselves are not checked.
        // For example, "12345678901" passes and the 10-character "1234567890" fails.
        if (userphone.length() != 11) {
            ToastUtil.showMessage(this, "手机号有误，请重新输入");
            return;
        }

        if (useraddress == null || "".equals(useraddress)) {
            ToastUtil.showMessage(this, "请输入收货地址");
            return;
        }

        // The request body is a JSON object with the keys name, phone and addr, sent as a string.
        JSONObject paramObj = new JSONObject();
        try {
            paramObj.put("name", username);
            paramObj.put("phone", userphone);
            paramObj.put("addr", useraddress);
        } catch (Exception e) {
        }

        // The dialog is shown before the request and dismissed first in both callbacks, so it
        // closes on success and on failure.
        final LoadingDialog loadingDialog = new LoadingDialog();
        loadingDialog.show(this);
        ApiSevice.getInstance().postPrizeInfo(paramObj.toString(), new SimpleCallBack<JSONObject>() {
            @Override
            public void onError(CooHttpException e) {
                loadingDialog.dismiss();
                ToastUtil.showMessage(LotteryExchangeActivity.this, "网络异常，请重试!");
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                loadingDialog.dismiss();
                // Only result_code 2000 leads to reading the inner result object. Any other code,
                // including a missing one (read as 0), shows the top-level err_msg.
                int result = jsonObject.optInt("result_code");
                if (result == 2000) {
                    JSONObject dataObj = jsonObject.optJSONObject("result");
                    boolean is_ok = dataObj.optBoolean("is_ok");
                    String msg = dataObj.optString("msg");
                    // If is_ok is false, the server's msg is shown and the form stays open for
                    // another try.
                    if (is_ok) {
                        viewInfoContainer.setVisibility(View.GONE);
                        viewCompleteContainer.setVisibility(View.VISIBLE);

                        // Tells subscribers to refresh the lottery page once the server accepts
                        // the exchange.
                        EventBus.getDefault().post(new MessageEvent("refresh_lotterypage", ""));
                    } else {
                        ToastUtil.showMessage(LotteryExchangeActivity.this, msg);
                    }
                } else {
                    String err_msg = jsonObject.optString("err_msg");
                    ToastUtil.showMessage(LotteryExchangeActivity.this, err_msg);
                }
            }
        });
    }
}
