/*
 * Tutorial canvas where the user fills in pixels of a fixed picture loaded from an asset JSON. The
 * constructor marks every cell filled, and setConsecutiveGuide then unmarks nine cells for the
 * user to paint. Drawing uses two view-wide bitmaps: floor 1 holds grid lines and each cell's
 * number and is drawn once, while floor 2 is repainted on each onDraw with the colours of filled
 * cells. A touch maps to one cell and fills it only if that cell's id matches setCanDrawId. In
 * long-press mode, drawing waits until LongPressDetector reports a long press, and GuideCallBack
 * hears fills, completion, long presses and finger lifts.
 */
package com.daltedex.module_pixelpaint.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.daltedex.module_pixelpaint.bean.ImageData;
import com.daltedex.module_pixelpaint.bean.Pixel;
import com.daltedex.module_pixelpaint.bean.Point;
import com.daltedex.module_pixelpaint.bean.RoundData;
import com.daltedex.module_pixelpaint.util.LongPressDetector;
import com.daltedex.module_pixelpaint.util.Util;
import com.google.gson.Gson;

public class SimpleGuideCanvas extends View {
    float canvasWidth;
    float canvasHeight;
    boolean isFirstTime = true;
    RoundData roundData;

    Canvas floor1Canvas;
    Bitmap floor1Bitmap;

    /**
     * Floor 1 content never changes, so drawFloor1 clears this flag and paints it only once.
     */
    boolean shouldDrawFloor1 = true;

    Canvas floor2Canvas;
    Bitmap floor2Bitmap;

    Context context = getContext();

    LongPressDetector detector = null;
    /**
     * Set by the long-press listener and cleared on up or cancel; it gates drawing only while
     * longPressMode is on.
     */
    boolean isLongPress = false;
    boolean longPressMode = false;

    /**
     * Only pixels with this id can be filled; draw rejects all others.
     */
    private int mCanDrawId = -1;

    /**
     * Cell side in view pixels, which is the width divided by the column count.
     */
    float size;

    private Paint mPaintFloor1;
    private Paint mPaintFloor2;
    private Paint.FontMetricsInt mFontMetrics;
    private Paint mTextPaint;
    private GuideCallBack mGuideCallBack;
    private final Vibrator mVibrator;

    public SimpleGuideCanvas(Context context, AttributeSet attrs) {
        super(context, attrs);

        String json = Util.readAssetsFile("guideImage/image.json", getContext());
        ImageData data = new Gson().fromJson(json, ImageData.class);
        roundData = new RoundData(data);
        // Every cell starts filled, so the picture looks complete until the guide unmarks some
        // cells.
        for(int i = 0 ; i < roundData.row ; i++){
            for(int j = 0 ; j < roundData.col ; j++){
                roundData.map.get(i).get(j).selected = true;
            }
        }

        detector = new LongPressDetector(getContext(), new MLongPressListener());

        mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        mPaintFloor1 = new Paint();
        mPaintFloor1.setAntiAlias(true);
        mPaintFloor1.setColor(Color.parseColor("#000000"));
        mPaintFloor1.setStyle(Paint.Style.STROKE);
        mPaintFloor1.setStrokeWidth(1);
        // A 1 px stroke at alpha 100 draws a faint grid outline around each cell.
        mPaintFloor1.setAlpha(100);

        mPaintFloor2 = new Paint();

        mTextPaint = new Paint();
        mTextPaint.setColor(Color.parseColor("#000000"));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTypeface(Typeface.DEFAULT);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setAlpha(255);
    }

    public void setTouchGuide(){
        setConsecutiveGuide();
    }


    /**
     * Unmarks nine cells (set takes col, then row) and swaps in an empty floor 2, because
     * drawFloor2 paints only filled cells and never erases old colour. It must run after the first
     * onDraw has set canvasWidth, since a bitmap with zero width cannot be created.
     */
    public void setConsecutiveGuide(){
        set(7,7);

        set(6,10);
        set(6,9);
        set(7,9);
        set(8,9);
        set(7,8);
        set(8,8);
        set(9,8);
        set(9,7);

        resetFloor2Canvas();
        invalidate();
    }

    private void resetFloor2Canvas() {
        // The bitmap is square, with the view width used for both sides, matching floor 1.
        floor2Bitmap = Bitmap.createBitmap((int) canvasWidth, (int) canvasWidth, Bitmap.Config.ARGB_4444);
        floor2Canvas = new Canvas(floor2Bitmap);
    }

    private void set(int col,int row){
        // The map is indexed row first, the reverse of this method's argument order.
        roundData.map.get(row).get(col).selected = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = measureDimension(200, widthMeasureSpec);
        // Unlike ShareCanvasView, height is measured on its own; draw uses it to map touch y to a
        // row.
        int height = measureDimension(200, heightMeasureSpec);

        setMeasuredDimension(width, height);
    }

    public int measureDimension(int defaultSize, int measureSpec) {
        int result = defaultSize;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(result, specSize);
        }

        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Clears the frame to a light grey before both floors are composited over it.
        canvas.drawColor(Color.parseColor("#dedede"));

        if (isFirstTime) {
            isFirstTime = false;
            canvasHeight = getMeasuredHeight();
            canvasWidth = getMeasuredWidth();

            // A 600 px wide view with 20 columns gives 30 px cells.
            size = canvasWidth / (roundData.col);

            floor1Bitmap = Bitmap.createBitmap((int) canvasWidth, (int) canvasWidth, Bitmap.Config.ARGB_4444);
            floor1Canvas = new Canvas(floor1Bitmap);

            floor2Bitmap = Bitmap.createBitmap((int) canvasWidth, (int) canvasWidth, Bitmap.Config.ARGB_4444);
            floor2Canvas = new Canvas(floor2Bitmap);

            // Text is half the cell side, so 30 px cells get 15 px text.
            mTextPaint.setTextSize(size * 40 / 80);
            mFontMetrics = mTextPaint.getFontMetricsInt();
        }

        drawFloors(canvas);
    }

    private void drawFloors(Canvas canvas) {
        drawFloor1();
        drawFloor2();

        canvas.drawBitmap(floor1Bitmap, 0, 0, null);
        canvas.drawBitmap(floor2Bitmap, 0, 0, null);
    }

    private void drawFloor1() {
        if (!shouldDrawFloor1) {
            return;
        }

        shouldDrawFloor1 = false;

        Canvas canvas = floor1Canvas;

        for (int i = 0; i < roundData.row; i++) {
            for (int j = 0; j < roundData.col; j++) {
                int id = roundData.map.get(i).get(j).id;
                canvas.drawRect(j * size, i * size, (j + 1) * size, (i + 1) * size, mPaintFloor1);

                // Centres the text vertically by offsetting the cell's middle by half of (bottom +
                // top). With i=2, size 30, top -14 and bottom 4, this gives (60+60+30-4+14)/2 =
                // 80, which is 5 px below the centre line at 75.
                int baseLine = (int) ((i * size + i * size + size - mFontMetrics.bottom - mFontMetrics.top) / 2.0F);
                canvas.drawText("" + roundData.colorMap.get(id), j * size + size / 2, baseLine, mTextPaint);
            }
        }
    }

    /**
     * Paints only filled cells and never erases, so cells can be unfilled only by replacing the
     * bitmap through resetFloor2Canvas.
     */
    private void drawFloor2() {
        Canvas canvas = floor2Canvas;

        for (int i = 0; i < roundData.row; i++) {
            for (int j = 0; j < roundData.col; j++) {
                Pixel pixel = roundData.map.get(i).get(j);

                if (pixel.selected) {
                    int id = pixel.id;
                    String color = roundData.colors.get(id)[0];
                    mPaintFloor2.setColor(Color.parseColor(color));
                    canvas.drawRect(j * size, i * size, (j + 1) * size, (i + 1) * size, mPaintFloor2);
                }
            }
        }
    }

    // fills the touched pixel if it has the drawable id and is not filled yet
    public void draw(float centerX, float centerY) {

        // Maps the touch to a cell by its share of the view size, so x=95 on a 600 px view with 20
        // columns gives 3.16, which truncates to 3. Casting truncates toward zero, so x slightly
        // below 0 also maps to column 0.
        int col = (int) (centerX / canvasWidth * roundData.col);
        int row = (int) (centerY / canvasHeight * roundData.row);

        if (col < 0 || col >= roundData.col || row < 0 || row >= roundData.row) {
            return;
        }

        Pixel pixel = roundData.map.get(row).get(col);

        // Wrong-id and already-filled cells are ignored, so onPixelFilled fires at most once per
        // cell.
        if(pixel.id!=mCanDrawId)return;

        if (pixel.selected) {
            return;
        } else {
            pixel.selected = true;
        }

        if (mGuideCallBack != null) {
            mGuideCallBack.onPixelFilled(col, row);

            // Scans the whole grid after every fill, so completion is reported on the fill that
            // sets the last cell.
            if (isAllPixelFilled())
                mGuideCallBack.onAllPixelFilled();
        }

        invalidate();
    }

    private boolean isAllPixelFilled() {
        for (int i = 0; i < roundData.row; i++) {
            for (int j = 0; j < roundData.col; j++) {
                if (!roundData.map.get(i).get(j).selected)
                    return false;
            }
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Masking strips the pointer index, so multi-pointer up and down events compare as their
        // base action.
        final int keyCode = action & MotionEvent.ACTION_MASK;
        if (keyCode == MotionEvent.ACTION_UP || keyCode == MotionEvent.ACTION_CANCEL) {
            isLongPress = false;
            if(mGuideCallBack!=null)mGuideCallBack.onActionUp();
        } else if (keyCode == MotionEvent.ACTION_DOWN || keyCode == MotionEvent.ACTION_MOVE) {
            // in long press mode, drawing only starts after a long press
            if (longPressMode && !isLongPress) {

            } else if (event.getPointerCount() == 1) {
                // Touches with two or more fingers never draw.
                draw(event.getX(), event.getY());
            }
        }
        // The detector sees every event, including the down that may begin a long press.
        detector.onTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Frees both bitmaps' pixel memory when the view leaves the window.
        if (floor1Bitmap != null && !floor1Bitmap.isRecycled()) {
            floor1Bitmap.recycle();
            floor1Bitmap = null;
        }
        if (floor2Bitmap != null && !floor2Bitmap.isRecycled()) {
            floor2Bitmap.recycle();
            floor2Bitmap = null;
        }
    }

    public Point getPixelPosition(int col, int row) {
        // Top-left corner of the cell in view pixels.
        return new Point(col * size, row * size);
    }

    public void setLongPressMode(boolean mode) {
        longPressMode = mode;
    }

    class MLongPressListener implements LongPressDetector.OnLongPressListener {
        @Override
        public void onLongPress(MotionEvent event) {
            if (longPressMode) {
                if (mGuideCallBack != null) {
                    mGuideCallBack.onLongPress();
                }
                try {
                    // Vibrates for 100 ms; isLongPress is then set, which lets later move events
                    // draw.
                    mVibrator.vibrate(100);
                    isLongPress = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void setGuideCallBack(GuideCallBack callBack) {
        mGuideCallBack = callBack;
    }

    public interface GuideCallBack {
        void onLongPress();
        void onPixelFilled(int col,int row);
        void onAllPixelFilled();
        void onActionUp();
    }

    public void setCanDrawId(int id){
        mCanDrawId = id;
    }
}
