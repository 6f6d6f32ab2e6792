/*
 * Shows one prop card with an icon, a name and a stock count, and when the stock is zero swaps the
 * count and name for a free button. The constructor reads the name, count and icon from XML
 * attributes and inflates the layout. The init overloads then set stock and selection, optionally
 * switching to the second card style, and render applies them. updateStorage changes the count
 * later and, when it rises, plays a Lottie burst over the icon and floats a "+ n" label from the
 * count.
 */
package com.daltedex.module_pixelpaint.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.util.DensityUtil;
import com.daltedex.module_pixelpaint.util.Util;
import com.ufreedom.floatingview.Floating;
import com.ufreedom.floatingview.FloatingBuilder;
import com.ufreedom.floatingview.FloatingElement;
import com.ufreedom.floatingview.effect.TranslateFloatingTransition;

public class ToolView extends ConstraintLayout {
    private static final int DEFAULT_AWARD_COUNT = 2;

    private Drawable img;
    private String name;

    View view;
    View animView;
    private ImageView btnFree;
    private ImageView Img;
    private TextView tvName;
    private TextView tvNumber;
    LottieAnimationView lottieView;

    int bitmapId = R.drawable.pen_protect_icon;
    /**
     * Overwritten in the constructor by the tool_num attribute, which defaults to 0, so the 10000
     * here never shows.
     */
    private int storage = 10000;
    boolean active = false;

    /**
     * 0 picks the first set of card backgrounds in render; any other value, set through the
     * four-argument init, picks the second set.
     */
    int mStyle = 0;

    public ToolView(Context context) {
        super(context);
        init(context, null);
    }

    public ToolView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ToolView);
        try {
            name = a.getString(R.styleable.ToolView_tool_name);
            storage = a.getInteger(R.styleable.ToolView_tool_num, 0);
            img = a.getDrawable(R.styleable.ToolView_tool_img);

        } finally {
            a.recycle();
        }
        initView(context);
    }

    public void init(int bitmapId, int num, boolean isActive) {
        this.bitmapId = bitmapId;
        this.storage = num;
        this.active = isActive;
        render();
    }

    /**
     * Must run after construction, since it resizes views found by initView; the badge becomes 16
     * dp square and the free button gets a 10 px top margin, and nothing later resets them.
     */
    public void init(int bitmapId, int num, boolean isActive, int style) {
        mStyle = style;
        this.bitmapId = bitmapId;
        this.storage = num;
        this.active = isActive;
        tvNumber.setBackgroundResource(R.drawable.prop_card_number_bg2);
        tvNumber.getLayoutParams().width = Util.dip2px(getContext(), 16);
        tvNumber.getLayoutParams().height = Util.dip2px(getContext(), 16);
        btnFree.setImageResource(R.drawable.button_free_prop2);
        ((LayoutParams) btnFree.getLayoutParams()).setMargins(0, 10, 0,0);
        render();
    }


    private void initView(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.item_tool, this);
        Img = (ImageView) view.findViewById(R.id.img_tool);
        btnFree = (ImageView) view.findViewById(R.id.btn_free);
        tvName = (TextView) view.findViewById(R.id.tv_name);
        tvNumber = (TextView) view.findViewById(R.id.tv_count);
        if(img != null) {
            Img.setImageDrawable(img);
        }
        tvName.setText(name);
        tvNumber.setText(String.format("%d", storage));
    }

    public void updateStorage(int num){
        // Only an increase animates: going from 3 to 5 plays the burst and floats "+ 2", while a
        // drop to 1 just updates the text.
        if (storage < num) {
            int add = num - storage;
            animAdd(add);
        }

        storage = num;

        tvNumber.setText(String.format("%d", storage));
        // Same zero rule as render: at 0 the count and name hide and the free button shows; any
        // other value reverses that.
        if (storage == 0) {
            tvNumber.setVisibility(GONE);
            btnFree.setVisibility(VISIBLE);
            tvName.setVisibility(GONE);
        } else {
            tvNumber.setVisibility(VISIBLE);
            btnFree.setVisibility(GONE);
            tvName.setVisibility(VISIBLE);
        }
    }

    /**
     * Neither setActive nor toggleActive redraws; call render afterwards to update the background.
     */
    public void setActive(boolean state) {
        active = state;
    }

    public boolean getActive(){
        return active;
    }

    public void toggleActive() {
        active = !active;
    }

    /**
     * The background depends on both active and mStyle, giving four possible drawables; the count
     * and free-button state follow storage as in updateStorage.
     */
    public void render() {


        if (active) {
            view.setBackground(ContextCompat.getDrawable(getContext(), mStyle == 0 ? R.drawable.prop_card_bg_select : R.drawable.prop_card_bg2_select));
        } else {
            view.setBackground(ContextCompat.getDrawable(getContext(), mStyle == 0 ? R.drawable.prop_card_bg : R.drawable.prop_card_bg2));
        }

        tvNumber.setText(String.format("%d", storage));
        if (storage == 0) {
            tvNumber.setVisibility(GONE);
            btnFree.setVisibility(VISIBLE);
            tvName.setVisibility(GONE);
        } else {
            tvNumber.setVisibility(VISIBLE);
            btnFree.setVisibility(GONE);
            tvName.setVisibility(VISIBLE);
        }
    }

    private void animAdd(int add) {

        // The overlay is created and positioned only on the first gain; later gains replay the
        // same Lottie view at the position measured then, even if the card has since moved.
        if(animView == null) {
            animView = LayoutInflater.from(getContext()).inflate(R.layout.ic_tool_add, null);
            lottieView = animView.findViewById(R.id.lv_anim);

            int[] img_location = new int[2];
            Img.getLocationInWindow(img_location);

            lottieView.setImageAssetsFolder("tooladd/images");
            lottieView.setAnimation("tooladd/bling.json"); //设置动画源

            // The context must be an Activity or this cast fails; the overlay goes into the
            // activity's content frame so it can draw outside this card's bounds.
            Activity activity = (Activity) getContext();
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            FrameLayout contentView = decorView.findViewById(android.R.id.content);
            FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp2.gravity = Gravity.LEFT;
            // Offsets the overlay 60 dp left of and above the icon's centre in window coordinates;
            // for example, an icon at x 100 with width 80 gives a left margin of 140 px minus 60
            // dp in pixels.
            lp2.leftMargin = img_location[0] + Img.getWidth() / 2 - DensityUtil.dp2px(60);
            lp2.topMargin = img_location[1] + Img.getHeight()/2 - DensityUtil.dp2px(60);
            contentView.addView(animView, lp2);

            // Plays once per gain rather than looping.
            lottieView.loop(false);
            lottieView.playAnimation();
        } else {
            lottieView.playAnimation();
        }


        // Waits 400 ms after starting the burst before floating the "+ n" text, anchored at the
        // count badge.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                TextView tip = new TextView(getContext());
                tip.setText( String.format("+ %d", add));
                tip.getPaint().setFakeBoldText(true);
                tip.setTextSize(16);
                tip.setTextColor(getResources().getColor(R.color.tool_add_color));

                FloatingElement element = new FloatingBuilder()
                        .anchorView(tvNumber).targetView(tip).floatingTransition(new TranslateFloatingTransition()).build();

                Floating floating = new Floating((Activity) getContext());
                floating.startFloating(element);
            }
        }, 400);
    }

    public String getToolName() {
        // Falls back to "unknown" when the name view or its text is missing.
        if (tvName == null || tvName.getText() == null) return "unknown";
        return tvName.getText().toString();
    }

    public int getStorage() {
        return storage;
    }
}
