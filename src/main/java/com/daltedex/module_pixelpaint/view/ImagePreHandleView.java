/*
 * A custom view that shows a bitmap under a dimmed overlay with a clear square crop window, lets
 * the user drag and pinch the image, and returns the pixels inside the window. The first onDraw
 * after init() or rotate() fits the bitmap to cover the view and fixes the window size; later
 * draws reuse the shared matrix, which touch handling updates through doScale and doScroll. Those
 * two keep the window covered by the image. getResultBitmap reads back the rendered view, so it
 * only gives a useful image once the view has been drawn.
 */
package com.daltedex.module_pixelpaint.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.daltedex.module_pixelpaint.bean.Point;
import com.daltedex.module_pixelpaint.util.Util;

public class ImagePreHandleView extends View {
    public ImagePreHandleView(Context context) {
        super(context);
    }

    public ImagePreHandleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The image being edited; rotate() replaces it with a rotated copy.
     */
    Bitmap sourceBitmap;
    Paint bmpPaint = new Paint();
    Paint mMaskPaint = new Paint();
    Paint borderPaint = new Paint();
    PorterDuffXfermode mMaskXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);

    float bWidth;
    float bHeight;
    /**
     * Side of the square crop window in view pixels, set to 80% of the view width on first render
     * and also used for the height.
     */
    float cutSize;
    float cWidth ;
    float cHeight;

    boolean isInited = false;
    /**
     * Cleared once the fit matrix has been built; rotate() sets it again so the next draw re-fits.
     */
    boolean isFirstRender = true;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = measureDimension(200, widthMeasureSpec);
        int height = measureDimension(200, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * EXACTLY uses the given size, AT_MOST caps the default at the limit (default 200, limit 150
     * gives 150), and UNSPECIFIED keeps the default.
     */
    public int measureDimension(int defaultSize, int measureSpec) {

        int result = defaultSize;

        int specMode = MeasureSpec.getMode(measureSpec);//得到measureSpec的具体信息
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(defaultSize, specSize);
        }
        return result;
    }

    /**
     * 设置原图
     * @param source
     */
    public void init(Bitmap source){
        // The matrix and isFirstRender are not reset here, so the fit runs only on the first draw
        // or after rotate().
        isInited = true;
        this.sourceBitmap = source;
        invalidate();
    }

    private void firstRender(Canvas canvas){
        cWidth = getMeasuredWidth();
        cHeight = getMeasuredHeight();
        // With no bitmap this returns before isFirstRender is cleared, so the fit is tried again
        // on the next draw.
        if(sourceBitmap == null){
            return;
        }
        bWidth = (float) sourceBitmap.getWidth();
        bHeight = (float) sourceBitmap.getHeight();
        //将图片居中显示
        float scale;
        // Picks the larger scale so the image covers the whole view. A 400x200 bitmap in a 300x300
        // view has ratio 2 > 1, so the scale is 300/200 = 1.5, giving 600x300, shifted left by
        // (600-300)/2 = 150 to centre it.
        if(bWidth/bHeight >cWidth/cHeight){
            scale = cHeight / bHeight;
        }else{
            scale = cWidth / bWidth;
        }
        cutSize = cWidth * 0.8f;
        // postScale adds to the current matrix, which is the identity on first draw and a new
        // Matrix after rotate().
        matrix.postScale(scale,scale);
        matrix.postTranslate(-(bWidth*scale-cWidth)/2f,-(bHeight*scale-cHeight)/2f);
        isFirstRender = false;
        canvas.drawBitmap(sourceBitmap, matrix, bmpPaint);
        drawMask(canvas);
    }

    private void normalRender(Canvas canvas){
        //平移缩放变换
        canvas.drawBitmap(sourceBitmap, matrix, bmpPaint);
        //画周围不透明的蒙版部分，和透明的裁剪区域
        drawMask(canvas);
    }

    private void drawMask(Canvas canvas){
        // Offscreen layer so CLEAR punches the crop rectangle out of the dim fill only, not out
        // of the bitmap drawn below.
        int sc = canvas.saveLayer(0, 0, cWidth, cHeight, null,
                Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
                        | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                        | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                        | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        mMaskPaint.setXfermode(mMaskXfermode);
        mMaskPaint.setStyle(Paint.Style.FILL);
        mMaskPaint.setColor(Color.BLACK);
        mMaskPaint.setAlpha(150);
        // Fills the whole layer with black at alpha 150 of 255 to dim the image outside the
        // window.
        canvas.drawPaint(mMaskPaint);

        float cutLeft = (cWidth-cutSize)/2;
        float cutRight = (cWidth-cutSize)/2+cutSize;
        float cutTop = (cHeight-cutSize)/2;
        float cutBottom = (cHeight-cutSize)/2+cutSize;
        // CLEAR drawn over the dim fill leaves nothing where this rectangle lies, making the
        // crop window clear.
        mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawRect(cutLeft,cutTop,cutRight,cutBottom,mMaskPaint);
        mMaskPaint.setXfermode(null);
        canvas.restoreToCount(sc);

        // The white 2dp outline is drawn after the layer is restored, directly on the canvas over
        // the image; getResultBitmap crops inside it.
        borderPaint.setStyle(Paint.Style.STROKE);//设置描边
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(Util.dip2px(getContext(),2));
        borderPaint.setAlpha(150);
        canvas.drawRect(cutLeft,cutTop,cutRight,cutBottom,borderPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(!isInited){
            return;
        }
        bmpPaint.setAntiAlias(false);
        // Bitmap filtering is turned off only when the SDK level is exactly 29.
        if(Build.VERSION.SDK_INT == 29) {
            //android 10.0 下关闭位图过滤
            bmpPaint.setFilterBitmap(false);
        }
        if(isFirstRender){
            firstRender(canvas);
        }else {
            normalRender(canvas);
        }
    }


    /**
     * The one transform shared by drawing, touch handling and the bounds checks; values [0] and
     * [4] are the scales and [2] and [5] the translations.
     */
    Matrix matrix = new Matrix();
    float[] matrixValues = new float[9];
    public static final int PINCH_MODE_FREE = 0;
    public static final int PINCH_MODE_SCALE = 1;
    Point lastCenter = new Point();
    Point scaleCenter = new Point();
    float lastDistance;
    /**
     * Set by touch events but read only when a secondary pointer lifts.
     */
    int pinchMode = PINCH_MODE_FREE;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_DOWN:
                pinchMode = PINCH_MODE_SCALE;
                scaleCenter.set(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                lastCenter.set(scaleCenter);
                lastDistance = Util.getDistance(event.getX(0), event.getY(0),
                        event.getX(1), event.getY(1));
                break;

            case MotionEvent.ACTION_POINTER_UP:
                if (pinchMode == PINCH_MODE_SCALE) {
                    if (event.getPointerCount() > 2) {
                        // getAction() >> 8 is the index of the lifted pointer. With three or more
                        // fingers down, the two other low-index pointers become the new pair; with
                        // two, the remaining finger becomes lastCenter so a one-finger drag
                        // continues without a jump.
                        if (event.getAction() >> 8 == 0) {
                            scaleCenter.set(event.getX(1), event.getY(1), event.getX(2), event.getY(2));
                            lastCenter.set(scaleCenter);
                        } else if (event.getAction() >> 8 == 1) {
                            scaleCenter.set(event.getX(0), event.getY(0), event.getX(2), event.getY(2));
                            lastCenter.set(scaleCenter);
                        }
                    } else if (event.getAction() >> 8 == 0) {
                        lastCenter.set(event.getX(1), event.getY(1));
                    } else if (event.getAction() >> 8 == 1) {
                        lastCenter.set(event.getX(0), event.getY(0));
                    }
                }
                break;

            case MotionEvent.ACTION_DOWN:
                lastCenter.set(event.getX(), event.getY());
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pinchMode = PINCH_MODE_FREE;
                break;

            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    float newDis = Util.getDistance(event.getX(0), event.getY(0),
                            event.getX(1), event.getY(1));
                    scaleCenter.set(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    // Scales by the ratio of the new to the old finger distance about the pointer
                    // centre, then pans by how far that centre moved since the last event.
                    doScale(newDis / lastDistance, scaleCenter.x, scaleCenter.y);
                    lastDistance = newDis;
                    doScroll(-(scaleCenter.x - lastCenter.x), -(scaleCenter.y - lastCenter.y));
                    lastCenter.set(scaleCenter);
                }
                if (event.getPointerCount() == 1) {
                    doScroll(lastCenter.x - event.getX(), lastCenter.y - event.getY());
                    lastCenter.set(event.getX(), event.getY());
                }

                break;
        }
        // Consumes every event so the view keeps receiving the rest of the gesture.
        return true;
    }

    private void doScale(float scale, float px, float py) {
        matrix.postScale(scale, scale, px, py);
        matrix.getValues(matrixValues);
        // A step is undone if either scaled side would fall below the window. With cutSize 240 and
        // bWidth 200 at scale 1.5 (300), a 0.75 pinch gives 225 < 240, so the inverse scale about
        // the same pivot restores the matrix.
        if (matrixValues[0] * bWidth < cutSize
                || matrixValues[4] * bHeight < cutSize) {
            matrix.postScale(1f/scale, 1f/scale, px, py);
        } else {
            invalidate();
        }
    }

    private void doScroll(float dx, float dy) {
        // dx and dy are old minus new position, so they are negated to move the image with the
        // finger.
        matrix.postTranslate(-dx, -dy);
        matrix.getValues(matrixValues);

        float top = matrixValues[5];
        float bottom = top + bHeight * matrixValues[4];
        float left = matrixValues[2];
        float right = left + bWidth * matrixValues[0];
        float cutLeft = (cWidth-cutSize)/2;
        float cutRight = (cWidth-cutSize)/2+cutSize;
        float cutTop = (cHeight-cutSize)/2;
        float cutBottom = (cHeight-cutSize)/2+cutSize;


        // Each check pulls an image edge back to the matching window edge, so the window never
        // shows area outside the image. If left ends up at 50 while cutLeft is 30, the image moves
        // 20 left.
        if (left > cutLeft) {
            matrix.postTranslate(-(left - cutLeft), 0);
        }
        if (right < cutRight) {
            matrix.postTranslate(cutRight - right, 0);
        }
        if (top > cutTop) {
            matrix.postTranslate(0, -(top - cutTop));
        }
        if (bottom < cutBottom) {
            matrix.postTranslate(0, cutBottom - bottom);
        }
        invalidate();
    }

    public void rotate(){
        // Starting a new matrix and setting isFirstRender makes the next draw re-fit the rotated
        // bitmap from scratch.
        isInited = true;
        isFirstRender = true;
        matrix = new Matrix();
        sourceBitmap = adjustPhotoRotation(sourceBitmap);
        invalidate();
    }

    public Bitmap getResultBitmap(){
        this.setDrawingCacheEnabled(true);
        this.buildDrawingCache();
        Bitmap bitmap = null;
        Bitmap cacheBitmap;
        try {
            // The drawing cache holds what the view renders, including the dim overlay and the
            // border.
            cacheBitmap = Bitmap.createBitmap(this.getDrawingCache());
        } catch (Exception e) {
            e.printStackTrace();
            cacheBitmap = null;
        } catch (Error e){
            e.printStackTrace();
            cacheBitmap = null;
        }
        this.setDrawingCacheEnabled(false);

        // Insets by the 2dp border on each side so the result holds only the image inside the
        // outline. Any exception in the crop leaves the result null.
        int bitmapX = (int) ((cWidth - cutSize)/2)+Util.dip2px(getContext(),2);
        int bitmapY = (int) ((cHeight - cutSize)/2)+Util.dip2px(getContext(),2);
        int bitmapSize = ((int)(cutSize))-2*Util.dip2px(getContext(),2);

        try {
            bitmap = Bitmap.createBitmap(cacheBitmap,bitmapX,bitmapY,bitmapSize,bitmapSize);
        }catch (Exception e){
            e.printStackTrace();
        }

        return bitmap;
    }

    private Bitmap adjustPhotoRotation(Bitmap bitmap)
    {
        if(bitmap == null){
            return bitmap;
        }
        Matrix matrix = new Matrix();
        // Rotating 90 degrees about the centre leaves the image off the origin. For 400x200 the
        // rotation translation is (300, -100), so delta becomes (-100, 100) and the total
        // translation is (200, 0). That maps (0,0) to (200,0) and (400,200) to (0,400), filling
        // the 200x400 target.
        matrix.setRotate(90,bitmap.getWidth()/2.0f, bitmap.getHeight()/ 2.0f);
        float deltaX = bitmap.getHeight();
        float deltaY = 0;
        float[] savedValues = new float[9];
        matrix.getValues(savedValues);
        deltaX -= savedValues[Matrix.MTRANS_X];
        deltaY -= savedValues[Matrix.MTRANS_Y];
        matrix.postTranslate(deltaX, deltaY);

        // Width and height are swapped for the rotated result, which is stored as ARGB_4444.
        Bitmap idb = Bitmap.createBitmap(bitmap.getHeight(), bitmap.getWidth(), Bitmap.Config.ARGB_4444);

        Paint paint = new Paint();
        Canvas c = new Canvas(idb);
        c.drawBitmap(bitmap, matrix, paint);
        return idb;
    }

}
