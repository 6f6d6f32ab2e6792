/*
 * Builds a white rounded ad card: a header strip with the icon, title, description and
 * call-to-action button, above a media image with an ad label in its top-start corner. createView
 * sizes the card from the screen and builds the children from adData.rewardInfo, so adData must
 * already be set; it then adds the card centered in this view. viewType decides the extra click
 * targets: 0 binds the whole card, and 2 binds the icon, both texts and the media image. The
 * button is bound in every case.
 */
package com.daltedex.ads.naga.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltedex.ads.naga.core.view.widget.AdLabel;
import com.daltedex.ads.naga.core.view.widget.NagaRoundLayout;

/**
 * Card view
 * 1. mediaview
 * 2. title
 * 3. desc
 * 4. CTA button
 * 5. label
 */
public class NativeCardView extends AdView{

  public NativeCardView(Context context) {
    super(context);
  }

  @Override
  public AdView createView() {
    // The card is 70% of the screen width, and its height is a 16:9 portrait media area plus a
    // strip a quarter of the width tall. Example: a 1080 px wide screen gives width 756, media
    // 1344, strip 189 and height 1533.
    int width = (int)(0.7 * NagaUtils.getScreenWidth(context));
    int height = width * 16 / 9;
    int btnHeight = width / 4;
    height += btnHeight;

    // A card taller than the screen is scaled by screenHeight/height and made exactly screen
    // height. Example: a 1400 px tall screen gives a ratio of about 0.913, width 690 after the
    // compound assignment's int cast, and a strip of 172.
    if (height > NagaUtils.getScreenHeight(context)) {
      float ratio = NagaUtils.getScreenHeight(context) / (float) height;
      width *= ratio;
      btnHeight = width / 4;
      height = NagaUtils.getScreenHeight(context);
    }

    RelativeLayout root = new RelativeLayout(context);
    GradientDrawable backgroundSelector = new GradientDrawable();
    backgroundSelector.setCornerRadius(NagaUtils.dipToPixelsRounded(5, context));
    backgroundSelector.setColor(Color.WHITE);
    root.setBackground(backgroundSelector);
    if (viewType == 0) {
      bindClickAction(root);
    }
    RelativeLayout layoutMain = new RelativeLayout(context);
    GradientDrawable backgroundSelectorMain = new GradientDrawable();
    int topLeft = NagaUtils.dpToPx(5, context);
    // Radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left, so only the
    // strip's top corners are rounded.
    backgroundSelectorMain.setCornerRadii(new float[]{topLeft, topLeft, topLeft, topLeft, 0, 0, 0, 0});
    layoutMain.setBackground(backgroundSelectorMain);
    // The id lets the media container be placed BELOW the strip.
    layoutMain.setId(ViewUtils.generateViewId());
    // The strip is exactly btnHeight tall, and the icon and button sizes below are fractions of
    // it.
    RelativeLayout.LayoutParams layoutMainParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, btnHeight);
    layoutMainParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    root.addView(layoutMain, layoutMainParams);

    NagaRoundLayout icon = new NagaRoundLayout(context);
    // The text column is positioned RIGHT_OF this id.
    icon.setId(ViewUtils.generateViewId());
    icon.setRadius(NagaUtils.dipToPixelsFloat(5, context));
    ImageView imageView = new ImageView(context);
    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    ViewBinder builder = NagaUtils.createViewHelper(context);
    // The icon URL goes into the helper's title field before the helper is bound to the image
    // view.
    builder.title = adData.rewardInfo.iconUrl;
    builder.bindView(imageView);
    // The icon side is 66% of the strip, e.g. 124 px for a 189 px strip.
    int iconSize = (int) (btnHeight * 0.66);
    icon.addView(imageView, new RelativeLayout.LayoutParams(iconSize, iconSize));
    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    lp.leftMargin = NagaUtils.dpToPx(8, context);
    lp.addRule(RelativeLayout.CENTER_VERTICAL);
    layoutMain.addView(icon, lp);

    CtaButton callToActionButton = new CtaButton(context);
    callToActionButton.setProgressColor(0xFF70B54A);
    callToActionButton.setProgressTextColor(0xFF4C7324);
    callToActionButton.setStroke(NagaUtils.dipToPixelsRounded(1, context), 0xFFF8A337);
    callToActionButton.setCornerRadius(NagaUtils.dpToPx(5, context));
    callToActionButton.setId(ViewUtils.generateViewId());
    callToActionButton.setClickable(false);
    callToActionButton.setAllCaps(false);
    callToActionButton.setTextColor(0xFFF8A337);
    callToActionButton.setText(adData.rewardInfo.ctaText);
    callToActionButton.setTextSize(13);
    callToActionButton.setGravity(Gravity.CENTER);
    callToActionButton.setPadding(NagaUtils.dipToPixelsRounded(5, context), 0, NagaUtils.dipToPixelsRounded(5, context), 0);
    callToActionButton.setLines(1);
    callToActionButton.setEllipsize(TextUtils.TruncateAt.END);
    GradientDrawable bgDrawable = new GradientDrawable();
    bgDrawable.setCornerRadius(NagaUtils.dipToPixelsRounded(5, context));
    bgDrawable.setStroke(NagaUtils.dipToPixelsRounded(1, context), 0xFFF8A337);
    bgDrawable.setColor(Color.WHITE);
    callToActionButton.setBackground(bgDrawable);
    int ctaHeight = (int) (btnHeight * 0.39);
    // The button is 39% of the strip tall and height/0.32 wide, so a 189 px strip gives a 73 by
    // 228 px button.
    RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams((int) (ctaHeight / 0.32), ctaHeight);
    btnParams.rightMargin = NagaUtils.dpToPx(8, context);
    btnParams.addRule(RelativeLayout.CENTER_VERTICAL);
    btnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    layoutMain.addView(callToActionButton, btnParams);
    bindClickAction(callToActionButton);

    LinearLayout layoutMainMid = new LinearLayout(context);
    layoutMainMid.setOrientation(LinearLayout.VERTICAL);
    RelativeLayout.LayoutParams midParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    midParams.leftMargin = NagaUtils.dpToPx(10, context);
    midParams.rightMargin = NagaUtils.dpToPx(10, context);
    midParams.addRule(RelativeLayout.CENTER_VERTICAL);
    // Held between the icon and the button, the text column gets only the width they and their
    // margins leave.
    midParams.addRule(RelativeLayout.RIGHT_OF, icon.getId());
    midParams.addRule(RelativeLayout.LEFT_OF, callToActionButton.getId());
    layoutMain.addView(layoutMainMid, midParams);

    TextView textView = new TextView(context);
    textView.setTextColor(0xFF393939);
    textView.setGravity(Gravity.CENTER_VERTICAL);
    textView.setText(adData.rewardInfo.title);
    textView.setLines(1);
    layoutMainMid.addView(textView, AdEventTracker.createEllipsizedParams(textView, TextUtils.TruncateAt.END, 12, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
    TextView textView2 = new TextView(context);
    textView2.setTextColor(0xFF525252);
    textView2.setGravity(Gravity.CENTER_VERTICAL);
    textView2.setText(adData.rewardInfo.description);
    textView2.setLines(1);
    LinearLayout.LayoutParams textViewParams = AdEventTracker.createEllipsizedParams(textView2, TextUtils.TruncateAt.END, 10, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    // The helper returns LinearLayout params, so the description can get its 8 dp gap below the
    // title.
    textViewParams.topMargin = NagaUtils.dpToPx(8, context);
    layoutMainMid.addView(textView2, textViewParams);
    if(viewType == 2) {
      bindClickAction(imageView);
      bindClickAction(textView);
      bindClickAction(textView2);
    }

    FrameLayout innerContainer = new FrameLayout(context);
    RelativeLayout.LayoutParams inner = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    // Filling everything under the strip, the media area gets height minus btnHeight, e.g. 1344 of
    // a 1533 px card.
    inner.addRule(RelativeLayout.BELOW, layoutMain.getId());
    root.addView(innerContainer, inner);

    NagaRoundLayout imageMedia = new NagaRoundLayout(context);
    int bottomRight = NagaUtils.dpToPx(5, context);
    // Only the bottom corners are rounded, matching the card's lower corners beneath the
    // square-bottomed strip.
    imageMedia.setRadii(new float[]{0, 0, 0, 0, bottomRight, bottomRight, bottomRight, bottomRight});
    ImageView imageViewMedia = new ImageView(context);
    imageViewMedia.setScaleType(ImageView.ScaleType.FIT_XY);
    ViewBinder builderMedia = NagaUtils.createViewHelper(context);
    builderMedia.title = adData.rewardInfo.imageUrl;
    builderMedia.bindView(imageViewMedia);
    imageMedia.addView(imageViewMedia, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    FrameLayout.LayoutParams imageMediaLp = new FrameLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.MATCH_PARENT);
    imageMediaLp.gravity = Gravity.CENTER;
    innerContainer.addView(imageMedia, imageMediaLp);
    if (viewType == 2) {
      bindClickAction(imageViewMedia);
    }

    // It is added after the media, so the frame draws it on top, inset 5 dip from the top-start
    // edge.
    AdLabel adLabel = new AdLabel(context);
    FrameLayout.LayoutParams adLabelLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    adLabelLp.gravity = Gravity.TOP | Gravity.START;
    adLabelLp.setMargins(NagaUtils.dipToPixelsRounded(5, context),
        NagaUtils.dipToPixelsRounded(5, context),
        0,
        0);
    innerContainer.addView(adLabel, adLabelLp);

    // The card keeps its computed size and is centered here, and this view is returned to the
    // caller.
    FrameLayout.LayoutParams rootLayoutParams = new FrameLayout.LayoutParams(width, height);
    rootLayoutParams.gravity = Gravity.CENTER;
    addView(root, rootLayoutParams);
    return this;
  }

}
