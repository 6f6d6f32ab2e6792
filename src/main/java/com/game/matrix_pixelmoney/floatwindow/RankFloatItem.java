/*
 * Rank entry in the float rotation: refresh reloads the stored own rank, defaulting to 0, with a
 * fixed hint and type, and a click opens MainActivity with argument 4.
 */
package com.game.matrix_pixelmoney.floatwindow;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_pixelpaint.R;
import com.game.matrix_pixelmoney.MainActivity;

public class RankFloatItem extends AbsFloatData {
    RankFloatItem() {
        super("rank", R.drawable.desktop_float_top_rank, "去打榜", 1);
    }

    @Override
    public void onClick() {
        MainActivity.launch(getContext(), 4);
    }

    @Override
    protected void refresh() {
        number = PrefUtil.getKeyInt("key_user_self_current_rank", 0);
        numberHint = "名";
        numberType = 1;
    }
}
