/*
 * Bottom tab-bar button: a RelativeLayout obtained from NewL.getBtnTabBar whose child views are
 * bound in onFinishInflate. Static factories give each button one skinned icon and append it to
 * the parent. All buttons share one set of layout params that splits the screen width into equal
 * slots. setHasPush switches between the normal icon and a push-state icon.
 */
package com.daltedex.smartdialer.v6;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltedex.smartdialer.NewL;
import com.daltedex.smartdialer.TPApplication;
import com.daltedex.smartdialer.attached.SkinManager;
import com.game.baseutil.ScreenSizeUtil;
import com.game.matrix_pixelmoney.R;

public class TPDTabButton extends RelativeLayout {
    ImageView mainImage;
    /**
     * Shown instead of mainImage while hasPush is true; after update() exactly one of the two is
     * visible.
     */
    ImageView mainImageWhenHasPush;
    public TextView redDot;
    boolean hasPush;

    /**
     * Built once per process and shared by every tab. The width is computed from the screen width
     * at first use and never recomputed.
     */
    private static ViewGroup.LayoutParams sLayoutParams;

    /**
     * Each factory appends the button to parent at once, so tab order follows the order of the
     * factory calls.
     */
    public static TPDTabButton libraryTabBtn(ViewGroup parent, boolean add, boolean restore) {
        TPDTabButton button = buttonStyleVerticalImageLabel(parent);
        button.mainImage.setImageDrawable(SkinManager.getInst().getDrawable(R.drawable.v6_common_tabbar_dialer));
        parent.addView(button, getParams(4));
        return button;
    }

    public static TPDTabButton myWorkTabBtn(ViewGroup parent, boolean add, boolean restore) {
        TPDTabButton button = buttonStyleVerticalImageLabel(parent);
        button.mainImage.setImageDrawable(SkinManager.getInst().getDrawable(R.drawable.v6_common_tabbar_hometown));
        parent.addView(button, getParams(4));
        return button;
    }

    public static TPDTabButton userImportTabBtn(ViewGroup parent, boolean add, boolean restore) {
        TPDTabButton button = buttonStyleVerticalImageLabel(parent);
        button.mainImage.setImageDrawable(SkinManager.getInst().getDrawable(R.drawable.v6_common_tabbar_find));
        parent.addView(button, getParams(4));
        return button;
    }

    public static TPDTabButton profitTabBtn(ViewGroup parent) {
        TPDTabButton button = buttonStyleVerticalImageLabel(parent);
        button.mainImage.setImageDrawable(SkinManager.getInst().getDrawable(R.drawable.v6_common_tabbar_wall));
        parent.addView(button, getParams(4));
        return button;
    }

    /**
     * Example: a 1080 px wide screen with a gap of 0 and size 4 gives 270 px per tab. Integer
     * division drops any remainder. Because of the cache, the size passed on the first call fixes
     * the width for every later call.
     */
    private static ViewGroup.LayoutParams getParams(int size) {
        if (sLayoutParams == null) {
            int middleGapWidth = getMiddleGapWidth(TPApplication.getAppContext());
            int width = (ScreenSizeUtil.getScreenInfo().widthPixels - middleGapWidth) / size;
            sLayoutParams = new ViewGroup.LayoutParams(width, LayoutParams.MATCH_PARENT);
        }

        return sLayoutParams;
    }

    /**
     * Must be called only after inflation has bound the image views.
     */
    public void setHasPush(boolean hasPush) {
        this.hasPush = hasPush;
        update();
    }

    /**
     * The two icons are kept mutually exclusive.
     */
    private void update() {
        if (hasPush) {
            mainImage.setVisibility(GONE);
            mainImageWhenHasPush.setVisibility(View.VISIBLE);
        } else {
            mainImage.setVisibility(View.VISIBLE);
            mainImageWhenHasPush.setVisibility(View.GONE);
        }
    }

    public TPDTabButton(Context context) {
        super(context);
    }

    public TPDTabButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TPDTabButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private static TPDTabButton buttonStyleVerticalImageLabel(ViewGroup parent) {
        // The cast requires the returned view to be a TPDTabButton; any other view type throws
        // ClassCastException.
        TPDTabButton tab = (TPDTabButton) NewL.getBtnTabBar(parent.getContext());
        return tab;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Views are bound here and update() is applied at once, so a hasPush value set earlier
        // takes effect as soon as the children exist.
        mainImage = (ImageView) findViewById(R.id.tpd_tab_btn_image);
        mainImageWhenHasPush = (ImageView) findViewById(R.id.tpd_tab_btn_image_when_has_push);
        redDot = (TextView) findViewById(R.id.tpd_tab_btn_red_dot);
        update();
    }
    /**
     * Always returns 0, so getParams divides the full screen width.
     */
    public static int getMiddleGapWidth(Context context) {
        int width = 0;

        return width;
}
}
