/*
 * Opens the page registered for the WithdrawResultActivity action string, and a context that is
 * not an activity gets an extra intent flag first.
 */
package com.game.baseutil.withdraw.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class WithdrawResultNavigator {
  public static void openResultPage(Context paramContext)
  {
    Intent localIntent = new Intent();
    localIntent.setAction("com.game.matrix_pixelmoney.withdraw.WithdrawResultActivity");
    if (!(paramContext instanceof Activity)) {
      localIntent.addFlags(268435456);
    }
    paramContext.startActivity(localIntent);
  }
}
