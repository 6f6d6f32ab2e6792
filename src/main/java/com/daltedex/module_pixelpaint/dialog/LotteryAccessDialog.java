/*
 * Non-cancelable dialog with a close icon and an action button, wired to CloseButtonClickListener
 * and StartLotteryClickListener. Each constructor inflates the layout and attaches the listeners
 * right away. onCreate then centers the window, sizes it, and logs a show event if a tag was
 * given. Both listeners read the package-visible tag to add a tagged stat after their own count
 * event.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.common.StatConst;
import com.daltedex.module_pixelpaint.util.Util;

import java.util.HashMap;

public class LotteryAccessDialog extends Dialog {
  private TextView btn;
  
  private ImageView close;
  
  /**
   * Null unless the String constructor set it. A null or empty value turns off all tagged events.
   */
  String tag;
  
  public LotteryAccessDialog(Context context) {
    this(context, 0);
  }
  
  public LotteryAccessDialog(Context context, int themeResId) {
    // themeResId is ignored; the dialog_ad style is always used.
    super(context, R.style.dialog_ad);
    initDialog(context);
  }
  
  public LotteryAccessDialog(Context context, String tag) {
    super(context, R.style.dialog_ad);
    this.tag = tag;
    initDialog(context);
  }
  
  private void initDialog(Context context) {
    View view = LayoutInflater.from(context).inflate(R.layout.dialo_lottery_acc, null);
    setContentView(view);
    setCancelable(false);
    setCanceledOnTouchOutside(false);
    this.close = (ImageView)view.findViewById(R.id.close);
    this.btn = (TextView)view.findViewById(R.id.btn_act);
    this.close.setOnClickListener(new CloseButtonClickListener(this));
    this.btn.setOnClickListener(new StartLotteryClickListener(this));
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().setGravity(Gravity.CENTER);
    Display display = getWindow().getWindowManager().getDefaultDisplay();
    WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
    layoutParams.height = Util.dip2px(getContext(), 335.0F);
    // Width is 65% of the display. For example, 1080 * 13 / 20 = 702 pixels, and integer division
    // drops any fraction.
    layoutParams.width = display.getWidth() * 13 / 20;
    getWindow().setAttributes(layoutParams);
    if (!TextUtils.isEmpty(this.tag)) {
      HashMap<String, Object> hashMap = new HashMap<String, Object>();
      hashMap.put("event", "lottery_access_dialog_show");
      hashMap.put("tag", this.tag);
      StatRecorder.record(StatConst.MATRIX_PATH, hashMap);
    } 
  }
}
