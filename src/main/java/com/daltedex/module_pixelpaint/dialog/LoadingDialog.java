/*
 * Shows a spinning loading image in a dialog sized to 80% of the screen width, and dismisses it
 * later. Each call to show creates a new Dialog and stores it, along with its image view, in
 * fields that dismiss reads. As a result, dismiss does nothing while mLoadingView is still null,
 * such as before any show gets past the live-activity check. If the window is null, the dialog is
 * never shown.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.util.AnimationUtil;
import com.daltedex.module_pixelpaint.util.ContextUtil;

public class LoadingDialog {
  private Dialog dialog;
  
  private ImageView mLoadingView;
  
  public void dismiss() {
    ImageView imageView = this.mLoadingView;
    if (imageView != null) {
      imageView.clearAnimation();
      // The rotation is cleared even when the activity is gone. Only the dismiss itself needs a
      // live activity and a showing dialog.
      if (ContextUtil.activityIsAlive(this.mLoadingView.getContext())) {
        Dialog dialog = this.dialog;
        if (dialog != null && dialog.isShowing()) {
          this.dialog.dismiss();
          return;
        } 
      } 
    } 
  }
  
  public void setDialogTouchUnCancelable() {
    Dialog dialog = this.dialog;
    if (dialog != null)
      dialog.setCanceledOnTouchOutside(false); 
  }
  
  public void show(Context context) {
    show(context, -1);
  }
  
  public void show(Context context, int themeResId) {
    if (!ContextUtil.activityIsAlive(context))
      return; 
    // -1 means no theme; the one-argument show passes it.
    if (themeResId == -1) {
      this.dialog = new Dialog(context);
    } else {
      this.dialog = new Dialog(context, themeResId);
    } 
    View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
    this.mLoadingView = (ImageView)view.findViewById(R.id.iv_loading_view);
    this.dialog.setContentView(view);
    if (this.dialog.getWindow() != null) {
      // android.R.color.transparent
      this.dialog.getWindow().setBackgroundDrawableResource(17170445);
      this.dialog.show();
      AnimationUtil.startRotateView(this.mLoadingView);
      int widthPixels = (context.getResources().getDisplayMetrics()).widthPixels;
      WindowManager.LayoutParams layoutParams = this.dialog.getWindow().getAttributes();
      // On a 1080-pixel-wide screen this gives 864 pixels. A height of -2 is WRAP_CONTENT.
      layoutParams.width = (int)((widthPixels * 0.8D));
      layoutParams.height = -2;
      this.dialog.getWindow().setAttributes(layoutParams);
      return;
    } 
  }
}
