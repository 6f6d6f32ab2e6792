/*
 * Shows the bitmap that BitmapManager returns for a string id, stretched to fill the view inside a
 * margin of mDp on each side. The card is square, because both measured sizes are taken from the
 * width spec. setId loads the bitmap and update fetches a refreshed one; each redraws only when a
 * bitmap comes back. onDraw draws nothing while bitmap is null.
 */
package com.daltedex.module_pixelpaint.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.daltedex.module_pixelpaint.manager.BitmapManager;
import com.daltedex.module_pixelpaint.util.DensityUtil;

public class ImageCardView extends View {

    private Context mContext;
    String id;
    Bitmap bitmap;
    private Paint mPaint;

    private Matrix matrix;
    public int mDp = 20; // 图片四周留白（dp）

    public ImageCardView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public ImageCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public ImageCardView(Context context, AttributeSet attrs, int arg) {
        super(context, attrs, arg);
        mContext = context;
        init();
    }

    private void init() {

        mPaint = new Paint();
        // Anti-aliasing is off, and on Android 10 bitmap filtering is off too, so scaled pixels
        // keep hard edges instead of being smoothed.
        mPaint.setAntiAlias(false);
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) { //android 10 上关闭位图过滤
            mPaint.setFilterBitmap(false);
        }

        matrix = new Matrix();
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height is measured from the width spec, making the card as tall as it is wide.
        setMeasuredDimension(measureDimension(200, widthMeasureSpec), measureDimension(200, widthMeasureSpec));
    }

    public int measureDimension(int defaultSize, int measureSpec) {
        int result = defaultSize;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(defaultSize, specSize);
        }

        return result;
    }

    /**
     * Changes the margin without invalidating; the new margin applies on the next draw.
     */
    public void setSpaceDp(int dp) {
        mDp = dp;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }

        if (matrix == null) {
            matrix = new Matrix();
        }

        matrix.reset();

        //缩放到留白以内的区域
        float scaleX = (float) (getMeasuredWidth() - 2 * (DensityUtil.dp2px(mDp))) / bitmap.getWidth();
        float scaleY = (float) (getMeasuredHeight() - 2 * (DensityUtil.dp2px(mDp))) / bitmap.getHeight();
        matrix.postScale(scaleX, scaleY);
        matrix.postTranslate((DensityUtil.dp2px(mDp)), (DensityUtil.dp2px(mDp)));

        canvas.drawBitmap(bitmap, matrix, mPaint);
    }

    /**
     * The id is kept even when no bitmap comes back, so a later update can try again for the same
     * id.
     */
    public void setId(String id) {
        this.id = id;
        bitmap = BitmapManager.getBitmap(id, mContext);
        if (bitmap != null) {
            invalidate();
        }
    }

    public void update() {
        bitmap = BitmapManager.getUpdate(id, mContext);
        if (bitmap != null) {
            invalidate();
        }
    }

    public String getResourceId() {
        return id;
    }

    public boolean isResourceReady() {
        return bitmap != null;
    }
}
