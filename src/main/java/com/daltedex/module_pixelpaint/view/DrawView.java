/*
 * Draws a paint-by-number pixel grid and handles the edits made on it: zoom, pan, single and batch
 * painting, erasing, flood fill, area painting and timed auto painting. init hands in the round
 * data, and the next onDraw sizes four cached layers for the view. After that, each edit changes
 * Pixel state, flags the affected layers in shouldDrawList and calls render. onDraw then rebuilds
 * only the flagged layers and picks which ones to show from the current on-screen cell size. Two
 * matrices are always moved together: one for the screen-sized grid layer and one for the layers
 * that hold one pixel per cell. Every edit passes through updateSelected, which notifies the
 * hosting DrawActivity and posts a record of the change to a looper thread that writes it through
 * Recorder.
 */
package com.daltedex.module_pixelpaint.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.daltedex.base.tplog.TLog;
import com.daltedex.module_pixelpaint.activity.DrawActivity;
import com.daltedex.module_pixelpaint.bean.Pixel;
import com.daltedex.module_pixelpaint.bean.Point;
import com.daltedex.module_pixelpaint.bean.PosInfo;
import com.daltedex.module_pixelpaint.bean.RecordBaseItem;
import com.daltedex.module_pixelpaint.bean.RecordBaseItemWithPixel;
import com.daltedex.module_pixelpaint.bean.RoundData;
import com.daltedex.module_pixelpaint.manager.SoundManager;
import com.daltedex.module_pixelpaint.util.ContextUtil;
import com.daltedex.module_pixelpaint.util.Recorder;
import com.daltedex.module_pixelpaint.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.Stack;

public class DrawView extends View {
    /**
     * Set by the delayed starter and cleared by stopAutoDraw. The auto-draw thread checks it
     * before each cell and stops painting once it is false.
     */
    boolean isRunAutoDrop = false;
    Thread autoDrawThread;
    Runnable autoDrawStarter;
    Bitmap bitmapBlur;
    /**
     * Width in screen pixels of one cell at matrix scale 1, which is canvasWidth divided by
     * roundData.col; for example 1080 / 54 = 20. getCurSize multiplies it by the current scale.
     */
    float cellSize;
    /**
     * Converted from dp once when the view is built. Field initializers run after the View super
     * constructor, so getContext() is already set. maxCellSize caps zooming in, and minCellSize
     * and middleCellSize split drawFloors into its three zoom bands.
     */
    public int maxCellSize = Util.dip2px(getContext(), 32);
    public int minCellSize = Util.dip2px(getContext(), 8);
    public int middleCellSize = Util.dip2px(getContext(), 20);
    /**
     * Cells still to paint, grouped by target colour id in ascending order. init fills it and the
     * auto-draw thread walks it.
     */
    LinkedHashMap<Integer, List<RecordBaseItemWithPixel>> hsPixels;
    DrawActivity mAttachActivity;
    /**
     * Vertical gap above the square grid. onDraw's first pass sets it to (canvasHeight -
     * canvasWidth) / 2, and doScroll keeps the grid's top at or above it.
     */
    int marginTop = 100;
    /**
     * Maps the screen-wide square grid image (bitmapSize pixels on each side) to the screen.
     * bufferMatrix maps the one-pixel-per-cell layer bitmaps to the same place. Every zoom and pan
     * applies the same post-operation to both, which keeps them aligned.
     */
    Matrix matrix = new Matrix();
    Matrix bufferMatrix = new Matrix();
    /**
     * Scratch arrays that getValues refills before every read. MSCALE_X is index 0 and MSCALE_Y is
     * index 4, which is why some code reads [0] and [4].
     */
    float[] matrixValues = new float[9];
    float[] bufferMatrixValues = new float[9];
    /**
     * Neighbour offsets for the flood fill in dfs: right, down, left, up.
     */
    int[] dx = {1, 0, -1, 0};
    int[] dy = {0, 1, 0, -1};
    /**
     * Cells already taken by a paint-bucket fill, as row to list of columns. It persists across
     * fills so a later fill skips these cells, and erasing a cell removes it so it can be filled
     * again.
     */
    HashMap <Integer, List<Integer>> dfsSignMap = new HashMap<>();
    public static final String FIRST_TIME = "FIRST_TIME";
    public static final String UNREADY = "UNREADY";
    public static final String NORMAL = "NORMAL";
    public static final String TAG = "touchpal";
    /**
     * UNREADY until init is called. FIRST_TIME makes the next onDraw measure and allocate the
     * buffers, after which the state is NORMAL.
     */
    String state = UNREADY;
    /**
     * The CLEAR transfer mode erases pixels to transparent; clear uses it to wipe a layer before
     * redrawing it.
     */
    Paint clearPaint = new Paint();
    Paint whitePaint = new Paint();
    Paint bitmapPaint = new Paint();
    private Paint drawPaint = new Paint();
    private Paint floorPaint0 = new Paint();
    private Paint floorPaint1 = new Paint();
    private Paint floorPaint2 = new Paint();
    private Paint floorPaint3 = new Paint();
    /**
     * Dirty flags for the four cached layers, indexed like bufferBitmapList: 0 grid lines and
     * numbers, 1 highlight of the current colour, 2 faint colour preview, 3 painted cells. Each
     * drawFloor method does nothing unless its flag is set and clears it after redrawing, so
     * callers set the flag before calling render.
     */
    boolean shouldDrawList[] = new boolean[4];
    List<Bitmap> bufferBitmapList;
    List<Canvas> bufferCanvasList;
    List<Paint> floorPaintList;
    Canvas screenBufferCanvas;
    Bitmap screenBufferBitmap;
    public boolean isDrawing = false;
    /**
     * Together with isDrawing, these decide in onDraw whether the frame is first composed in
     * screenBufferBitmap. doUserPaint stores its type argument in drawOperation.
     */
    public int drawOperation = DRAW_TYPE_PAINT;
    public int longPressMode = MODE_PAINT;
    /**
     * When set, cells whose target id differs from curId cannot be painted by a touch, and their
     * numbers are drawn dimmed.
     */
    public boolean isProtected = false;

    int canvasWidth, canvasHeight;
    int bitmapSize;
    /**
     * Colour id the user currently paints with. drawFloor2 highlights its cells and goNextPosition
     * searches for them.
     */
    int curId = 0;
    RoundData roundData;

    /**
     * Last touch position, updated by doUserPaint and setMagnifierDirect.
     */
    Point drawPoint = new Point();
    int[] offsetXY = new int[2];
    public boolean isEraser = false;
    /**
     * When set, painting uses each cell's own target id instead of curId. The batch paint then
     * skips both its eraser branch and its protection check, and drawFloor4 leaves white paint
     * undrawn.
     */
    public boolean isSBML = false;

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        whitePaint.setColor(Color.parseColor("#ffffff"));
        bitmapPaint.setAntiAlias(false);
        // Only on Android Q are anti-aliasing and bitmap filtering switched off on the layer
        // paints. This way, bitmaps that bufferMatrix stretches from one pixel per cell keep hard
        // cell edges.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            bitmapPaint.setFilterBitmap(false);
            drawPaint.setAntiAlias(false);
            drawPaint.setFilterBitmap(false);
            floorPaint0.setAntiAlias(false);
            floorPaint0.setFilterBitmap(false);
            floorPaint1.setAntiAlias(false);
            floorPaint1.setFilterBitmap(false);
            floorPaint2.setAntiAlias(false);
            floorPaint2.setFilterBitmap(false);
            floorPaint3.setAntiAlias(false);
            floorPaint3.setFilterBitmap(false);
        }
        // Started at construction. Its Handler is created inside run on that thread, and
        // updateSelected sends every edit to it.
        recordRunable = new RecordThread();
        recordThread = new Thread(recordRunable);
        recordThread.start();

        // The cast requires the view to sit inside a DrawActivity; any other context throws
        // ClassCastException. recorder stays null if the activity is not alive at this point.
        mAttachActivity = (DrawActivity) context;
        if (ContextUtil.activityIsAlive(mAttachActivity)) {
            Context ct = getContext();
            if (ct == null) {
                ct = context;
            }
            recorder = new Recorder(ct, mAttachActivity.materialId);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width;
        int height;

        //Measure Width
        width = measureDimension(200, widthMeasureSpec);
        //Measure Height
        height = measureDimension(200, heightMeasureSpec);

        //MUST CALL THIS
        setMeasuredDimension(width, height);
    }

    /**
     * Returns the spec size for EXACTLY, the smaller of defaultValue and the spec size for
     * AT_MOST, and defaultValue for UNSPECIFIED. onMeasure passes 200, so an unconstrained view
     * measures 200 by 200 pixels.
     */
    public int measureDimension(int defaultValue, int measureSpec) {
        int result = defaultValue;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            //We must use this specSize
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            //We can't use greater than this specSize
            result = Math.min(defaultValue, specSize);
        }
        return result;
    }

    private static final int DRAW_TYPE_PAINT = 1;
    private static final int DRAW_TYPE_ERASE = 0;

    private static final int MODE_MAGNIFIER = 1;
    private static final int MODE_PAINT = 0;

    /**
     * Fills the frame white, then draws the cached layers. In magnifier mode while erasing, the
     * frame is first composed in screenBufferBitmap and copied onto the real canvas at the end.
     * Before init the state is UNREADY and only the white fill is drawn.
     */
    protected void onDraw(Canvas injectedCanvas) {
        Canvas canvasToDraw;
        boolean shouldDrawBitmap = false;

        if (longPressMode == MODE_MAGNIFIER && drawOperation == DRAW_TYPE_ERASE && isDrawing) {
            canvasToDraw = screenBufferCanvas;
            shouldDrawBitmap = true;
        } else {
            canvasToDraw = injectedCanvas;
        }
        if (canvasToDraw != null) {
            canvasToDraw.drawPaint(whitePaint);
        }
        switch (state) {
            case UNREADY:
                return;
            case FIRST_TIME:
                try {
                    canvasWidth = getMeasuredWidth();
                    canvasHeight = getMeasuredHeight();

                    // First pass after init: buffers are sized from the measured view, so init
                    // must come before this frame.
                    screenBufferBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_4444);
                    screenBufferCanvas = new Canvas(screenBufferBitmap);
                    int canvasLength = canvasWidth;
                    bitmapSize = canvasLength;
                    // For a 1080 x 1920 view, marginTop is 420, so at scale 1 the grid spans y 420
                    // to 1500.
                    marginTop = (canvasHeight - canvasWidth) / 2;
                    matrix.postTranslate(0, marginTop);

                    bufferBitmapList = new ArrayList<>();
                    int col = roundData.col;
                    int row = roundData.row;
                    // This scale turns one layer-bitmap pixel into one cell: 1080 px over 54
                    // columns gives 20.
                    float scale = (float) canvasLength / col;

                    bufferMatrix.postScale(scale, scale);
                    bufferMatrix.getValues(bufferMatrixValues);
                    // Cancels any translation so the layer bitmaps start at the origin before
                    // being moved down by marginTop, which matches matrix.
                    bufferMatrix.postTranslate(-bufferMatrixValues[Matrix.MTRANS_X], -bufferMatrixValues[Matrix.MTRANS_Y]);
                    bufferMatrix.postTranslate(0, marginTop);

                    // Layer 0 is screen-sized because its lines and numbers are drawn directly in
                    // screen pixels. Layers 1 to 3 are col by col pixels, one pixel per cell.
                    bufferBitmapList.add(0, Bitmap.createBitmap(canvasLength, canvasHeight, Bitmap.Config.ALPHA_8));
                    bufferBitmapList.add(1, Bitmap.createBitmap(col, col, Bitmap.Config.ALPHA_8));
                    bufferBitmapList.add(2, Bitmap.createBitmap(col, col, Bitmap.Config.ARGB_4444));
                    bufferBitmapList.add(3, Bitmap.createBitmap(col, col, Bitmap.Config.ARGB_4444));

                    bufferCanvasList = new ArrayList<>();
                    bufferCanvasList.add(0, new Canvas(bufferBitmapList.get(0)));
                    bufferCanvasList.add(1, new Canvas(bufferBitmapList.get(1)));
                    bufferCanvasList.add(2, new Canvas(bufferBitmapList.get(2)));
                    bufferCanvasList.add(3, new Canvas(bufferBitmapList.get(3)));

                    floorPaintList = new ArrayList<>();
                    floorPaintList.add(0, floorPaint0);
                    floorPaintList.add(1, floorPaint1);
                    floorPaintList.add(2, floorPaint2);
                    floorPaintList.add(3, floorPaint3);

                    cellSize = (float) canvasLength / roundData.col;
                    // Every layer is flagged so that the first drawFloors builds all of them.
                    for (int i = 0; i < shouldDrawList.length; i++) {
                        shouldDrawList[i] = true;
                    }
                    state = NORMAL;
                    drawFloors(canvasToDraw);
                } catch (Exception e) {
                    // Setup failures, such as a failed bitmap allocation, are only printed. If one
                    // happens before state becomes NORMAL, the next onDraw runs this setup again.
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
                break;
            case NORMAL:
                drawFloors(canvasToDraw);
                break;
        }

        // Copies the frame composed above in screenBufferBitmap onto the real canvas.
        if (shouldDrawBitmap) {
            canvasToDraw = injectedCanvas;
            canvasToDraw.drawBitmap(screenBufferBitmap, 0, 0, drawPaint);
        }
    }

    /**
     * Works out which cells are visible, rebuilds the flagged layers needed by the current zoom
     * band, and draws those layers from bottom to top.
     */
    protected void drawFloors(Canvas canvas) {

        // Visible range example: at scale 2 with MTRANS_X -540, a 1080 px grid and 54 columns,
        // leftPos is 540 / 2160 = 0.25 and rightPos is 1620 / 2160 = 0.75. That gives columns 13
        // to 40.
        matrix.getValues(matrixValues);
        float translateX = -matrixValues[Matrix.MTRANS_X];
        float translateY = -matrixValues[Matrix.MTRANS_Y];
        float rightX = translateX + canvasWidth;
        float downY = translateY + canvasHeight;
        float leftPos = translateX / (bitmapSize * matrixValues[0]);
        float rightPos = rightX / (bitmapSize * matrixValues[0]);
        float upPos = translateY / (bitmapSize * matrixValues[4]);
        float downPos = downY / (bitmapSize * matrixValues[4]);
        // Rows also scale by col because the grid image is bitmapSize on both sides.
        int colFrom = (int) (roundData.col * leftPos);
        int rowFrom = (int) (roundData.col * upPos);
        int colTo = (int) (roundData.col * rightPos);
        int rowTo = (int) (roundData.col * downPos);
        // Positions past the grid edges clamp to the first or last cell. The end indices are
        // inclusive, so a partly visible last cell is drawn.
        if (leftPos <= 0) {
            colFrom = 0;
        }
        if (rightPos >= 1) {
            colTo = roundData.col - 1;
        }
        if (upPos <= 0) {
            rowFrom = 0;
        }
        if (downPos >= 1) {
            rowTo = roundData.row - 1;
        }

        // At or above middleCellSize, layer 0 is fully opaque and the colour preview is not drawn.
        // Between the two limits, layer 0 fades into the preview. At or below minCellSize, lines
        // and numbers are skipped and stay flagged until cells grow again.
        float curSize = getCurSize();
        if (curSize > middleCellSize) {
            floorPaintList.get(0).setAlpha((int) 255);
            floorPaintList.get(1).setAlpha(255);

            drawFloor1(translateX, translateY, curSize, colFrom, colTo, rowFrom, rowTo);
            drawFloor2();
            drawFloor4();

            canvas.drawBitmap(bufferBitmapList.get(0), 0, 0, floorPaintList.get(0));
            canvas.drawBitmap(bufferBitmapList.get(1), bufferMatrix, floorPaintList.get(1));
            canvas.drawBitmap(bufferBitmapList.get(3), bufferMatrix, floorPaintList.get(3));
        } else if (curSize > minCellSize) {
            drawFloor1(translateX, translateY, curSize, colFrom, colTo, rowFrom, rowTo);
            drawFloor2();
            drawFloor3();
            drawFloor4();
            // Example with minCellSize 24 and middleCellSize 60 (3 px per dp): curSize 42 gives
            // rate 0.5, so layer 0 and the preview both get alpha 127.
            float rate = (curSize - minCellSize) / (middleCellSize - minCellSize);

            floorPaintList.get(0).setAlpha((int) (rate * 255));
            floorPaintList.get(2).setAlpha((int) ((1 - rate) * 255));
            canvas.drawBitmap(bufferBitmapList.get(0), 0, 0, floorPaintList.get(0));
            canvas.drawBitmap(bufferBitmapList.get(2), bufferMatrix, floorPaintList.get(2));
            canvas.drawBitmap(bufferBitmapList.get(1), bufferMatrix, floorPaintList.get(1));
            canvas.drawBitmap(bufferBitmapList.get(3), bufferMatrix, floorPaintList.get(3));
        } else {
            floorPaintList.get(2).setAlpha(255);

            drawFloor2();
            drawFloor3();
            drawFloor4();
            canvas.drawBitmap(bufferBitmapList.get(2), bufferMatrix, floorPaintList.get(2));
            canvas.drawBitmap(bufferBitmapList.get(1), bufferMatrix, floorPaintList.get(1));
            canvas.drawBitmap(bufferBitmapList.get(3), bufferMatrix, floorPaintList.get(3));
        }

        if (longPressMode == MODE_MAGNIFIER && drawOperation == DRAW_TYPE_ERASE) {
            if (isDrawing) {

            } else {

            }
        }
    }

    /**
     * Redraws only the visible cells, in screen coordinates. Each cell's rect is its grid index
     * times curSize minus the scroll offset. White cells get a faint outline; other cells get a
     * darker outline and their label from colorMap, centred in the cell. Callers must pass a range
     * inside roundData.map.
     */
    protected void drawFloor1(float translateX, float translateY, float curSize, int colFrom, int colTo, int rowFrom, int rowTo) {
        if (!shouldDrawList[0]) return;
        Canvas c = bufferCanvasList.get(0);
        clear(c);
        Paint p = new Paint();
        Paint p2 = new Paint();
        p2.setColor(Color.parseColor("#000000"));
        p2.setTextAlign(Paint.Align.CENTER);
        p2.setTypeface(Typeface.DEFAULT);
        // Text size is half the on-screen cell size, for example 20 px for 40 px cells.
        p2.setTextSize(40 * curSize / 80);
        Paint.FontMetricsInt fontMetrics = p2.getFontMetricsInt();

        p.setAntiAlias(false);
        p.setStrokeWidth(Util.dip2px(getContext(), 0.6f));
        p.setStyle(Paint.Style.STROKE);

        p2.setAntiAlias(true);

        for (int jj = rowFrom; jj < rowTo + 1; jj++) {
            for (int ii = colFrom; ii < colTo + 1; ii++) {
                Pixel pixel = roundData.map.get(jj).get(ii);
                int id = pixel.id;
                String color = roundData.colors.get(id)[1];
                p.setColor(Color.parseColor("#000000"));
                p.setAlpha(100);
                if (color.equals("#ffffff")) {
                    p.setAlpha(20);
                    float left = ii * curSize;
                    float up = jj * curSize;
                    c.drawRect(left - translateX, up - translateY, left + curSize - translateX, up + curSize - translateY, p);
                } else {
                    float left = ii * curSize - translateX;
                    float up = jj * curSize - translateY;
                    c.drawRect(left, up, ii * curSize + curSize - translateX, jj * curSize + curSize - translateY, p);

                    // Both terms in the inner sum equal the cell's top, so this is top + (curSize
                    // - bottom - top) / 2 with the metrics top negative. Example: top 100, cell
                    // 40, metrics top -19 and bottom 5 give (200 + 40 - 5 + 19) / 2 = 127.
                    int baseline = (int) (((up + (jj * curSize - translateY)) + curSize - fontMetrics.bottom - fontMetrics.top) / 2f);

                    if (curId == id) {
                        if (pixel.selected) {
                            if (pixel.selected && pixel.curId == pixel.id) {
                            } else {
                            }
                        }
                    }

                    // Under protection, numbers of colours other than curId are drawn at alpha 100
                    // instead of 255.
                    if (curId != id && isProtected) {
                        p2.setAlpha(100);
                    } else {
                        p2.setAlpha(255);
                    }

                    c.drawText(roundData.colorMap.get(id) + "", left + curSize / 2, baseline, p2);
                }
            }
        }
        shouldDrawList[0] = false;
    }

    /**
     * Marks every cell whose target id equals curId with one translucent pixel in layer 1, which
     * bufferMatrix stretches to a full cell. The whole grid is redrawn, not only the visible part.
     */
    protected void drawFloor2() {
        if (!shouldDrawList[1]) return;
        Canvas c = bufferCanvasList.get(1);
        clear(c);
        Paint p = new Paint();
        for (int j = 0; j < roundData.row; j++) {
            for (int i = 0; i < roundData.col; i++) {
                Pixel pixel = roundData.map.get(j).get(i);
                int id = pixel.id;
                if (id == curId) {
                    p.setColor(Color.parseColor("#444444"));
                    p.setAlpha(50);
                    c.drawRect(i, j, i + 1, j + 1, p);
                }
            }
        }
        shouldDrawList[1] = false;
    }

    /**
     * Fills layer 2 with each non-white cell's second colour string at alpha 60. Its flag is set
     * only by the first onDraw setup, so this layer is built once per init.
     */
    protected void drawFloor3() {
        if (!shouldDrawList[2]) return;
        Canvas c = bufferCanvasList.get(2);
        clear(c);
        Paint p = new Paint();
        for (int j = 0; j < roundData.row; j++) {
            for (int i = 0; i < roundData.col; i++) {
                Pixel pixel = roundData.map.get(j).get(i);
                int id = pixel.id;
                String color = roundData.colors.get(id)[1];
                if (!color.equals("#ffffff")) {
                    p.setColor(Color.parseColor(color));
                    p.setAlpha(60);
                    c.drawRect(i, j, i + 1, j + 1, p);
                }


            }
        }
        shouldDrawList[2] = false;
    }

    /**
     * Draws each painted cell in the first colour string of the id it was painted with: full
     * opacity when that id matches the cell's target, alpha 100 when it does not.
     */
    protected void drawFloor4() {
        if (!shouldDrawList[3]) return;
        Canvas c = bufferCanvasList.get(3);
        clear(c);
        Paint p = new Paint();
        for (int j = 0; j < roundData.row; j++) {
            for (int i = 0; i < roundData.col; i++) {
                Pixel pixel = roundData.map.get(j).get(i);
                if (pixel.selected) {
                    String color = roundData.colors.get(pixel.curId)[0];
                    if (!isSBML ||(!color.equals("#ffffff"))) {
                        p.setColor(Color.parseColor(color));
                        if (pixel.id == pixel.curId) {
                            p.setAlpha(255);
                        } else {
                            p.setAlpha(100);
                        }
                        c.drawRect(i, j, i + 1, j + 1, p);
                    }
                }
            }
        }

        shouldDrawList[3] = false;
    }

    /**
     * Zooms both matrices about (px, py), then corrects the result. If the grid became narrower
     * than the view, it is scaled back up to exactly the view width. If a cell exceeds
     * maxCellSize, it is scaled down to that size; for example, with a 96 px max and 120 px cells,
     * rate 0.8 applies.
     */
    public void doScale(float sx, float px, float py) {
        matrix.postScale(sx, sx, px, py);
        bufferMatrix.postScale(sx, sx, px, py);

        matrix.getValues(matrixValues);
        float curSize = getCurSize();
        float curBitmapSize = bitmapSize * matrixValues[0];

        if (curBitmapSize < canvasWidth) {
            float scale = canvasWidth / curBitmapSize;
            matrix.postScale(scale, scale, px, py);
            bufferMatrix.postScale(scale, scale, px, py);
        }

        if (curSize > maxCellSize) {
            float rate = maxCellSize / curSize;
            matrix.postScale(rate, rate, px, py);
            bufferMatrix.postScale(rate, rate, px, py);
        }
        // Only layer 0 depends on the view transform. The other layers are stretched by
        // bufferMatrix at draw time.
        shouldDrawList[0] = true;
        render();
    }

    /**
     * Pans both matrices, then pushes the grid back so no gap opens. Its top stays at or above
     * marginTop, its bottom at or below bitmapSize + marginTop, its left edge at or left of 0, and
     * its right edge at or right of canvasWidth. The doAnimate methods call it with zero distances
     * just to apply these limits and redraw.
     */
    public void doScroll(float distanceX, float distanceY) {
        matrix.postTranslate(-distanceX, -distanceY);
        bufferMatrix.postTranslate(-distanceX, -distanceY);
        matrix.getValues(matrixValues);
        float left = matrixValues[Matrix.MTRANS_X];
        float right = left + bitmapSize * matrixValues[Matrix.MSCALE_X];
        float top = matrixValues[Matrix.MTRANS_Y];
        float bottom = top + bitmapSize * matrixValues[Matrix.MSCALE_Y];
        // Example: at scale 1, a drag that moves the top from 420 to 470 is pulled back by 50.
        if (top > marginTop) {
            matrix.postTranslate(0, -top + marginTop);
            bufferMatrix.postTranslate(0, -top + marginTop);
        }
        if (bottom < bitmapSize + marginTop) {
            matrix.postTranslate(0, bitmapSize - bottom + marginTop);
            bufferMatrix.postTranslate(0, bitmapSize - bottom + marginTop);
        }
        if (left > 0) {
            matrix.postTranslate(-left, 0);
            bufferMatrix.postTranslate(-left, 0);
        }
        if (right < canvasWidth) {
            matrix.postTranslate(canvasWidth - right, 0);
            bufferMatrix.postTranslate(canvasWidth - right, 0);
        }
        shouldDrawList[0] = true;
        render();
    }

    /**
     * The constructor takes the row first and the column second, the reverse of the field order.
     */
    class DfsPoint {
        public int col;
        public int row;

        public DfsPoint(int v, int u) {
            col = u;
            row = v;
        }
    }

    /**
     * After a one-second delay, starts a thread that walks hsPixels in ascending colour id. It
     * paints each cell that is not yet correct with its own target id, one cell every timeSpan
     * milliseconds. Any earlier run or pending start is stopped first.
     */
    public void startAutoDraw(final int timeSpan) {
        stopAutoDraw();
        autoDrawStarter = new Runnable() {
            @Override
            public void run() {
                isRunAutoDrop = true;
                autoDrawThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for (List<RecordBaseItemWithPixel> l : hsPixels.values()) {
                            if (l == null || l.size() <= 0) continue;
                            for (RecordBaseItemWithPixel bi : l) {
                                // The break only leaves the current colour's list. Each later list
                                // breaks at its first cell, so a stop takes effect within one
                                // cell.
                                if (!isRunAutoDrop) {
                                    break;
                                }
                                // Skips cells already painted with their own target id.
                                if (!bi.pixel.selected || (bi.pixel.selected && bi.id != bi.pixel.curId)) {
                                    ArrayList<RecordBaseItemWithPixel> arrayList = new ArrayList<>();
                                    arrayList.add(new RecordBaseItemWithPixel(bi.row, bi.col, bi.pixel.id, bi.pixel));
                                    updateSelected(arrayList, true);
                                    // Redraws go through refreshHandler rather than render, so the
                                    // invalidate runs on the thread that owns that handler rather
                                    // than on this worker.
                                    refreshHandler.sendEmptyMessage(0);
                                    try {
                                        Thread.sleep(timeSpan);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        TLog.i("zccokie", "endofoutoDraw");
                    }
                });

                autoDrawThread.start();
            }
        };
        postDelayed(autoDrawStarter, 1000);
    }

    public void stopAutoDraw() {
        isRunAutoDrop = false;
        // A start still waiting out its delay is dropped too, so it cannot turn drawing back on.
        removeCallbacks(autoDrawStarter);
    }

    /**
     * Bound to the looper of the thread that constructs the view. Each message flags the painted
     * layer and invalidates, whatever the message holds.
     */
    public Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            shouldDrawList[3] = true;
            render();
            TLog.i("zccokie", "reivemessage");
        }
    };

    /**
     * Leaves every pixel of the layer transparent, so the next drawFloor pass starts from nothing.
     */
    public void clear(Canvas canvas) {
        canvas.drawPaint(clearPaint);
    }

    Recorder recorder;
    Thread recordThread;
    RecordThread recordRunable;

    /**
     * Takes the round to draw and sets state to FIRST_TIME, so the next onDraw builds buffers for
     * it. It also groups every non-white cell that is not already correctly painted by its target
     * id, for startAutoDraw.
     */
    public void init(RoundData roundData, int curId, boolean isProtected) {
        this.roundData = roundData;
        this.isProtected = isProtected;
        this.curId = curId;
        state = FIRST_TIME;

        // hsPixels is created only once. Later calls replace the list of each id they find and
        // leave other keys in place.
        if (hsPixels == null) {
            hsPixels = new LinkedHashMap<>();
        }
        HashMap<Integer, List<RecordBaseItemWithPixel>> colorMap = new HashMap<>();
        for (int j = 0; j < roundData.row; j++) {
            for (int i = 0; i < roundData.col; i++) {
                Pixel pixel = roundData.map.get(j).get(i);
                if (!roundData.colors.get(pixel.id)[0].equals("#ffffff")) {
                    // Correctly painted cells are left out so that auto draw does not repaint
                    // them.
                    if (pixel.selected && pixel.id == pixel.curId) {

                    } else {
                        if (colorMap.containsKey(pixel.id)) {
                            List<RecordBaseItemWithPixel> list = colorMap.get(pixel.id);
                            list.add(new RecordBaseItemWithPixel(j, i, pixel.id, pixel));
                            colorMap.put(pixel.id, list);
                        } else {
                            List<RecordBaseItemWithPixel> list = new ArrayList<>();
                            list.add(new RecordBaseItemWithPixel(j, i, pixel.id, pixel));
                            colorMap.put(pixel.id, list);
                        }
                    }
                }
            }
        }

        //按颜色编号排序
        ArrayList<Integer> keyList = new ArrayList<>();
        Set<Integer> keySet = colorMap.keySet();
        for (Integer entry : keySet) {
            keyList.add(entry);
        }
        // Inserting in sorted order fixes the LinkedHashMap's iteration order, so auto draw fills
        // lower ids before higher ones.
        Collections.sort(keyList);

        for (int i = 0; i < keyList.size(); i++) {
            hsPixels.put(keyList.get(i), colorMap.get(keyList.get(i)));
        }
    }

    /**
     * Animates a zoom by scale about (px, py) over timeSpan ms. The activity's allowOperation is
     * cleared and a handler sets it again after the same time, which makes shrink and enlarge
     * refuse to start meanwhile.
     */
    public void doAnimate(float scale, float px, float py, int timeSpan) {
        ValueAnimator va = ValueAnimator.ofFloat(0, 1);
        va.setDuration(timeSpan);
        // When the activity is gone, the animator is created but never started.
        if (drawActivityNotAvailable()) return;
        if (ContextUtil.activityIsAlive(mAttachActivity)) {
            mAttachActivity.allowOperation = false;
        }
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (drawActivityNotAvailable()) return;
                if (ContextUtil.activityIsAlive(mAttachActivity)) {
                    mAttachActivity.allowOperation = true;
                }
            }
        }, timeSpan);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            float lastScale = 1;
            float lastTransX = 0;
            float lastTransY = 0;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // Each frame undoes the previous frame's factor and applies the cumulative one.
                // With scale 2, value 0.5 gives 1.5; at value 1 the code undoes 1.5 with 1/1.5 and
                // applies 2.
                float curScale = 1 + (scale - 1) * value;
                matrix.postTranslate(-lastTransX, -lastTransY);
                matrix.postScale(1 / lastScale, 1 / lastScale, px, py);
                bufferMatrix.postTranslate(-lastTransX, -lastTransY);
                bufferMatrix.postScale(1 / lastScale, 1 / lastScale, px, py);
                matrix.postScale(curScale, curScale, px, py);
                bufferMatrix.postScale(curScale, curScale, px, py);
                lastScale = curScale;
                // Keeps the grid within its limits and triggers this frame's redraw.
                doScroll(0, 0);
            }
        });
        va.start();
    }

    /**
     * Same pattern for a pan: each frame removes the previous offset and applies value times the
     * full (transX, transY), with doScroll clamping the result.
     */
    public void doAnimate(float transX, float transY, int timeSpan) {
        ValueAnimator va = ValueAnimator.ofFloat(0, 1);
        va.setDuration(timeSpan);
        if (drawActivityNotAvailable()) return;
        if (ContextUtil.activityIsAlive(mAttachActivity)) {
            mAttachActivity.allowOperation = false;
        }
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (drawActivityNotAvailable()) return;
                if (ContextUtil.activityIsAlive(mAttachActivity)) {
                    mAttachActivity.allowOperation = true;
                }
            }
        }, timeSpan);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            float lastTransX = 0;
            float lastTransY = 0;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                float curTransX = value * transX;
                float curTransY = value * transY;
                matrix.postTranslate(-lastTransX, -lastTransY);
                bufferMatrix.postTranslate(-lastTransX, -lastTransY);
                matrix.postTranslate(curTransX, curTransY);
                bufferMatrix.postTranslate(curTransX, curTransY);
                lastTransX = curTransX;
                lastTransY = curTransY;
                doScroll(0, 0);
            }
        });
        va.start();
    }

    private boolean drawActivityNotAvailable() {
        if (!ContextUtil.activityIsAlive(mAttachActivity)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Changing colour changes which cells layer 1 highlights and which numbers layer 0 dims under
     * protection, so both layers are flagged.
     */
    public void setUserPaintColorId(int id) {
        curId = id;
        shouldDrawList[1] = true;
        shouldDrawList[0] = true;
        render();
    }

    /**
     * Maps a screen point to a cell through the current matrix. posLeft and posTop are fractions
     * of the grid's on-screen size. Example: scale 1, offsets 0 and 420, a 1080 px grid with 54
     * columns; x 25 gives 54 * 0.0231 = 1.25, so col 1 with coverRateX 0.25.
     */
    protected PosInfo getPosInfo(float x, float y) {
        float ox;
        float oy;
        int row;
        int col;

        PosInfo posInfo = new PosInfo();
        matrix.getValues(matrixValues);
        float currentSize = bitmapSize * matrixValues[0];
        float currentHeight = bitmapSize * matrixValues[4];
        float startLeft = matrixValues[Matrix.MTRANS_X];//当前x的起始偏移
        float startTop = matrixValues[Matrix.MTRANS_Y];//当前y的起始偏移

        float posLeft = (x - startLeft) / currentSize;
        float posTop = (y - startTop) / currentHeight;
        // The casts truncate toward zero, so a point less than one cell above or left of the grid
        // gives row or col 0 rather than -1. Without roundData, both are -1 so callers' bounds
        // checks reject them.
        row = (roundData == null ? -1 : (int) (roundData.row * posTop));
        col = (roundData == null ? -1 : (int) (roundData.col * posLeft));

        // % 1 keeps the fractional part, which is how far across the cell the point lies.
        ox = roundData == null ? 0 : (roundData.col * posLeft % 1);
        oy = roundData == null ? 0 : (roundData.row * posTop % 1);

        posInfo.row = row;
        posInfo.col = col;
        posInfo.coverRateX = ox;
        posInfo.coverRateY = oy;
        return posInfo;
    }

    /**
     * Paints or erases the cell under one touch and redraws.
     */
    public void doUserPaint(float x, float y, int type) {
        drawPoint.set(x, y);
        PosInfo info = getPosInfo(x, y);
        int row = info.row;
        int col = info.col;
        float ox = info.coverRateX;
        float oy = info.coverRateY;

        if (ox < 0.1 || ox > 0.9 || oy < 0.1 || oy > 0.9) {
        }

        String colorStr;
        // Points outside the grid are ignored.
        if (row < 0
                || col < 0
                || roundData == null
                || row > roundData.row - 1
                || col > roundData.col - 1) {
            return;
        }

        Pixel pixel = roundData.map.get(row).get(col);
        colorStr = roundData.colors.get(pixel.id)[0];
        // Erasing clears a painted cell, passing the target id so curId returns to it.
        if (isEraser) {
            if (pixel.selected) {
                ArrayList<RecordBaseItemWithPixel> arrayList = new ArrayList<>();
                arrayList.add(new RecordBaseItemWithPixel(row, col, pixel.id, pixel));
                updateSelected(arrayList, false);
                // indexOf gives the position, and remove with that int removes by position. This
                // takes the cell out of the flood-fill record so a later bucket fill can reach it
                // again.
                if (dfsSignMap.containsKey(row)) {
                    List<Integer> l = dfsSignMap.get(row);
                    if (l.contains(col)) {
                        int index = l.indexOf(col);
                        l.remove(index);
                        dfsSignMap.put(row, l);
                    }
                }
                shouldDrawList[3] = true;
                render();
            } else {
                if (longPressMode == MODE_MAGNIFIER) {
                    render();
                }
            }
            return;
        } else {
            // Painting is skipped when curId already equals id and the first colour string is
            // white, and also when the cell is already correctly painted.
            if (pixel.curId == pixel.id && colorStr.equals("#ffffff")) {
                return;
            }
            if (pixel.curId == pixel.id && pixel.selected) {
                if (longPressMode == MODE_MAGNIFIER) {
                    render();
                }
                return;
            }
            // Without isSBML, a cell already painted wrongly with the current colour is left
            // alone.
            if (!isSBML && (pixel.curId != pixel.id && pixel.selected && pixel.curId == curId)) {
                if (longPressMode == MODE_MAGNIFIER) {
                    render();
                }
                return;
            }

        }
        drawOperation = type;
        // Under protection, only cells whose target is curId can be painted; others only trigger a
        // redraw.
        if (isProtected && pixel.id != curId) {
            render();
            return;
        }
        ArrayList<RecordBaseItemWithPixel> arrayList = new ArrayList<>();
        // In isSBML mode the cell is painted with its own target id and always counts as correct.
        // Otherwise curId is used, which may be wrong.
        if (isSBML) {
            arrayList.add(new RecordBaseItemWithPixel(row, col, pixel.id, pixel));
        } else {
            arrayList.add(new RecordBaseItemWithPixel(row, col, curId, pixel));
        }

        updateSelected(arrayList, true);
        shouldDrawList[3] = true;
        render();

    }

    /**
     * Applies the single-point rules to a list of points, with one render at the end. A point
     * outside the grid ends the whole call, so later points are not handled and no render happens.
     * The eraser branch and the protection check apply only without isSBML, and a protected cell
     * is skipped with continue.
     */
    public void doUserPaint(ArrayList<com.daltedex.module_pixelpaint.bean.Point> ps, int type) {
        for (int i = 0; i < ps.size(); i++) {
            float x = ps.get(i).x;
            float y = ps.get(i).y;
            drawPoint.set(x, y);

            PosInfo info = getPosInfo(x, y);
            int row = info.row;
            int col = info.col;
            float ox = info.coverRateX;
            float oy = info.coverRateY;

            if (ox < 0.1 || ox > 0.9 || oy < 0.1 || oy > 0.9) {

            }

            String colorStr;
            if (row < 0
                    || col < 0
                    || row > roundData.row - 1
                    || col > roundData.col - 1) {
                return;
            }

            Pixel pixel = roundData.map.get(row).get(col);
            colorStr = roundData.colors.get(pixel.id)[0];
            if (!isSBML && isEraser) {
                if (pixel.selected) {
                    ArrayList<RecordBaseItemWithPixel> arrayList = new ArrayList<>();
                    arrayList.add(new RecordBaseItemWithPixel(row, col, pixel.id, pixel));
                    updateSelected(arrayList, false);
                    if (dfsSignMap.containsKey(row)) {
                        List<Integer> l = dfsSignMap.get(row);
                        if (l.contains(col)) {
                            int index = l.indexOf(col);
                            l.remove(index);
                            dfsSignMap.put(row, l);
                        }
                    }
                    shouldDrawList[3] = true;
                }
            } else {
                if (pixel.curId == pixel.id && colorStr.equals("#ffffff")) {
                } else if (pixel.curId == pixel.id && pixel.selected) {
                } else if (!isSBML && (pixel.curId != pixel.id && pixel.selected && pixel.curId == curId)) {
                } else {
                    drawOperation = type;
                    if (!isSBML && isProtected && pixel.id != curId) {
                        continue;
                    }
                    ArrayList<RecordBaseItemWithPixel> arrayList = new ArrayList<>();
                    if (isSBML) {
                        arrayList.add(new RecordBaseItemWithPixel(row, col, pixel.id, pixel));
                    } else {
                        arrayList.add(new RecordBaseItemWithPixel(row, col, curId, pixel));
                    }
                    updateSelected(arrayList, true);
                    shouldDrawList[3] = true;
                }
            }
        }

        render();
    }

    /**
     * Finds the first cell, in row-major order, whose target is curId and which is not yet
     * correct, plays a sound, and pans so that cell's top-left corner lands at the view centre. If
     * cells are smaller than minCellSize, it zooms in first and calls itself again after 400 ms.
     * If no such cell exists, nothing happens.
     */
    public void goNextPosition() {
        matrix.getValues(matrixValues);
        float translateX = matrixValues[Matrix.MTRANS_X];
        float translateY = matrixValues[Matrix.MTRANS_Y];
        boolean hasFound = false;
        int col = 0, row;
        for (row = 0; row < roundData.row; row++) {
            for (col = 0; col < roundData.col; col++) {
                Pixel pixel = roundData.map.get(row).get(col);
                if (pixel.id == curId && (!pixel.selected || pixel.id != pixel.curId)) {
                    hasFound = true;
                    break;
                }
            }
            if (hasFound) {
                break;
            }
        }
        if (!hasFound) {
            row = col = 0;
        }
        if (hasFound) {
            SoundManager.getSoundManager(getContext()).playShort(5);
            if (getCurSize() < minCellSize) {
                enlarge();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        goNextPosition();
                    }
                }, 400);

                //等待片刻后再执行定位操作
                return;
            } else {
                float curSize = getCurSize();
                // Example: MTRANS_X -200, col 30 and curSize 40 put the cell's left edge at 1000
                // on screen; with canvasWidth 1080 the pan is 540 - 1000 = -460.
                float targetTransX = translateX + col * curSize;
                float targetTransY = translateY + row * curSize;
                float xP = canvasWidth / 2 - targetTransX;
                float yP = canvasHeight / 2 - targetTransY;
                doAnimate(xP, yP, 300);
            }
        }
    }

    /**
     * Clears the selection of every cell whose curId differs from its target id. This happens in a
     * single updateSelected call, so one message to the recorder covers the whole change.
     */
    public void doMagicEraser() {

        ArrayList<RecordBaseItemWithPixel> arrayList = new ArrayList<>();
        for (int i = 0; i < roundData.row; i++) {
            for (int j = 0; j < roundData.col; j++) {
                Pixel pixel = roundData.map.get(i).get(j);
                if (pixel.curId != pixel.id) {
                    arrayList.add(new RecordBaseItemWithPixel(i, j, pixel.id, pixel));
                }
            }
        }
        updateSelected(arrayList, false);
        shouldDrawList[3] = true;
        render();
    }

    /**
     * Paints every non-white cell within five cells (Euclidean) of the touched cell, each with its
     * own target id. The 11 by 11 square is scanned and corners beyond radius 5 are dropped, at
     * most 81 cells. The centre need not be inside the grid because each cell is bounds-checked.
     */
    public void boomAt(float x, float y) {
        matrix.getValues(matrixValues);
        PosInfo info = getPosInfo(x, y);
        int row = info.row;
        int col = info.col;
        ArrayList<RecordBaseItemWithPixel> arrayList = new ArrayList<>();

        for (int i = row - 5; i < row + 5 + 1; i++) {
            for (int j = col - 5; j < col + 5 + 1; j++) {
                if (i < 0
                        || j < 0
                        || i > roundData.row - 1
                        || j > roundData.col - 1) {
                    continue;
                }
                if ((row - i) * (row - i) + (col - j) * (col - j) <= 5 * 5) {
                    Pixel pixel = roundData.map.get(i).get(j);
                    int id = pixel.id;
                    String color = roundData.colors.get(id)[1];
                    if (color.equals("#ffffff")) {
                        continue;
                    }
                    arrayList.add(new RecordBaseItemWithPixel(i, j, pixel.id, pixel));
                }
            }
        }
        updateSelected(arrayList, true);
        shouldDrawList[3] = true;
        render();
    }

    /**
     * Flood-fills from the touched cell over 4-connected cells whose first colour string equals
     * the touched cell's, painting each with its own target id.
     */
    public void doPaintBucket(float x, float y) {
        matrix.getValues(matrixValues);
        PosInfo info = getPosInfo(x, y);
        int row = info.row;
        int col = info.col;
        String colorStr;

        if (row < 0
                || col < 0
                || row > roundData.row - 1
                || col > roundData.col - 1) {
            return;
        }

        Pixel pixel = roundData.map.get(row).get(col);
        colorStr = roundData.colors.get(pixel.id)[0];

        ArrayList<RecordBaseItemWithPixel> arrayList = new ArrayList<>();
        dfs(row, col, arrayList, colorStr);
        updateSelected(arrayList, true);
        shouldDrawList[3] = true;
        render();
    }

    /**
     * Iterative flood fill with an explicit stack, so large regions cannot overflow the call
     * stack. Neighbours are pushed unchecked and filtered on pop: out of bounds, already in
     * dfsSignMap, or a different colour. Matching cells are recorded before their neighbours are
     * pushed, which stops a cell being added twice. Non-matching cells are never recorded and may
     * be popped more than once.
     */
    public void dfs(int row, int col, ArrayList<RecordBaseItemWithPixel> arrayList, String color) {
        Stack<DfsPoint> s = new Stack<>();
        s.push(new DfsPoint(row, col));
        while (!s.empty()) {
            DfsPoint p = s.pop();
            if (p.row < 0
                    || p.col < 0
                    || p.row > roundData.row - 1
                    || p.col > roundData.col - 1) {
                continue;
            }
            if (dfsSignMap.containsKey(p.row) && (dfsSignMap.get(p.row).contains(p.col))) {
                continue;
            }
            if (roundData.colors.get(roundData.map.get(p.row).get(p.col).id)[0].equals(color)) {
                arrayList.add(new RecordBaseItemWithPixel(p.row, p.col, roundData.map.get(p.row).get(p.col).id, roundData.map.get(p.row).get(p.col)));
                if (dfsSignMap.containsKey(p.row)) {
                    List<Integer> l = dfsSignMap.get(p.row);
                    l.add(p.col);
                    dfsSignMap.put(p.row, l);
                } else {
                    List<Integer> l = new ArrayList<>();
                    l.add(p.col);
                    dfsSignMap.put(p.row, l);
                }
                for (int i = 0; i < 4; i++) {
                    s.push(new DfsPoint(p.row + dy[i], p.col + dx[i]));
                }
            }
        }
    }

    public void setMagnifierDirect(float x, float y) {
        drawPoint.set(x, y);
        render();
    }

    /**
     * On-screen cell size: for example cellSize 20 at scale 2 gives 40 px.
     */
    public float getCurSize() {
        matrix.getValues(matrixValues);
        float curSize = cellSize * matrixValues[Matrix.MSCALE_X];
        return curSize;
    }

    public int getCurId() {
        return curId;
    }

    public void setShouldProtect(boolean isProtect) {
        isProtected = isProtect;
        shouldDrawList[0] = true;
        render();
    }

    /**
     * Zooms out with an animation unless the activity is missing or an animation is still running.
     * With leave, or when cells are at most 20 px above middleCellSize, it returns to the
     * fit-width zoom over 400 ms. Otherwise it shrinks cells to middleCellSize over 300 ms.
     */
    public void shrink(boolean leave) {
        if (mAttachActivity == null || !mAttachActivity.allowOperation) {
            return;
        }
        matrix.getValues(matrixValues);
        float curLeft = -matrixValues[Matrix.MTRANS_X];
        float curTop = -matrixValues[Matrix.MTRANS_Y] + marginTop;
        float pivotX = 0;
        float pivotY = 0;
        // At scale s, x = curLeft / (s - 1) is the point whose screen and grid positions coincide,
        // so scaling about it toward 1 brings the left edge back to 0. For example, s 2 and offset
        // -540 give pivot 540, and halving about 540 moves the offset to 0. Scales of 1.1 or less
        // use the centre instead, avoiding a division by a number near zero.
        if (matrixValues[0] > 1.1) {
            pivotX = curLeft / (matrixValues[0] - 1);
        }
        if (matrixValues[4] > 1.1) {
            pivotY = (curTop + (matrixValues[4] + 1) * marginTop) / (matrixValues[4] - 1);
        }
        if (pivotX == 0) {
            pivotX = canvasWidth / 2;
        }
        if (pivotY == 0) {
            pivotY = marginTop + (canvasHeight - marginTop) / 2;
        }

        float curScale = 1;
        int timeSpan = 0;
        if (leave) {
            // Example: at scale 3, the 1080 px grid is 3240 px wide, so curScale is 1/3.
            curScale = canvasWidth / (bitmapSize * matrixValues[0]);
            timeSpan = 400;
        } else {
            if (getCurSize() > middleCellSize + 20) {
                curScale = middleCellSize / getCurSize();
                timeSpan = 300;
            } else {
                curScale = canvasWidth / (bitmapSize * matrixValues[0]);
                timeSpan = 400;
            }
        }
        doAnimate(curScale, pivotX, pivotY, timeSpan);
    }

    /**
     * Uses the same pivot choice as shrink. Cells more than 20 px smaller than middleCellSize go
     * to middleCellSize, otherwise to maxCellSize, always over 300 ms. doAnimate skips doScale's
     * max check, so this ratio alone sets the final size.
     */
    public void enlarge() {
        if (mAttachActivity == null || !mAttachActivity.allowOperation) {
            return;
        }
        matrix.getValues(matrixValues);
        float curLeft = -matrixValues[Matrix.MTRANS_X];
        float curTop = -matrixValues[Matrix.MTRANS_Y] + marginTop;
        float pivotX = 0;
        float pivotY = 0;
        if (matrixValues[0] > 1.1) {
            pivotX = curLeft / (matrixValues[0] - 1);
        }
        if (matrixValues[4] > 1.1) {
            pivotY = (curTop + (matrixValues[4] + 1) * marginTop) / (matrixValues[4] - 1);
        }
        if (pivotX == 0) {
            pivotX = canvasWidth / 2;
        }
        if (pivotY == 0) {
            pivotY = marginTop + (canvasHeight - marginTop) / 2;
        }

        float curScale = 1;
        int timeSpan = 0;
        if (getCurSize() < middleCellSize - 20) {
            curScale = middleCellSize / getCurSize();
            timeSpan = 300;
        } else {
            curScale = maxCellSize / getCurSize();
            timeSpan = 300;
        }
        doAnimate(curScale, pivotX, pivotY, timeSpan);
    }

    /**
     * Applies a batch of edits. Each item's pixel gets the new selected flag and the item's id as
     * curId, which is why erasing passes the target id. It then plays a sound when painting,
     * refreshes the activity's progress and colour status, and sends the row, column and id of
     * every item to the record thread.
     */
    public void updateSelected(final ArrayList<RecordBaseItemWithPixel> e, boolean selected) {
        if (drawActivityNotAvailable()) {
            return;
        }
        ArrayList<RecordBaseItem> rbs = new ArrayList<>();
        for (int n = 0; n < e.size(); n++) {
            RecordBaseItemWithPixel item = e.get(n);
            Pixel pixel = item.pixel;
            pixel.selected = selected;
            pixel.curId = e.get(n).id;

            // paintCorrectRect is posted to the UI thread once per correct item, since this method
            // also runs on the auto-draw thread.
            if (selected && pixel.curId == pixel.id) {
                mAttachActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ContextUtil.activityIsAlive(mAttachActivity)) {
                            mAttachActivity.paintCorrectRect();
                        }
                    }
                });
            }
            rbs.add(new RecordBaseItem(item.row, item.col, item.id));
        }

        if (selected) {

            int[] sounds = new int[]{3, 11, 12, 13};

            // Math.random() * 4 is below 4, so the index is 0 to 3 and each of the four entries is
            // equally likely.
            int soundRandomIndex = (int) (Math.random() * 4);
            int m = sounds[soundRandomIndex];
            SoundManager.getSoundManager(getContext()).playShort(m);
        }

        if (mAttachActivity != null) {
            if (ContextUtil.activityIsAlive(mAttachActivity)) {
                mAttachActivity.updateProgress(DrawActivity.UPDATE_FROM_PROGRESS_CHANGED);
            }
            if (ContextUtil.activityIsAlive(mAttachActivity)) {
                mAttachActivity.updateColorStatus(DrawActivity.UPDATE_FROM_PROGRESS_CHANGED);
            }
        }

        // The list travels as the single element of another list, next to the selected flag; the
        // record thread's handler reads element 0 back.
        Message mes = new Message();
        Bundle bundle = new Bundle();
        ArrayList pRbs = new ArrayList<>();
        ArrayList<RecordBaseItem> grbs = rbs;
        pRbs.add(grbs);
        bundle.putParcelableArrayList("list", pRbs);
        bundle.putBoolean("selected", selected);
        mes.setData(bundle);

        recordRunable.mHandler.sendMessage(mes);
    }

    /**
     * Only invalidates. The drawing happens in onDraw, which rebuilds the layers whose flags are
     * set.
     */
    public void render() {
        invalidate();
    }

    /**
     * Cleared on detach. RecordThread.run checks it once after preparing its looper and returns
     * without creating a handler if it is already false.
     */
    boolean shouldRun = true;

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        shouldRun = false;
        // The record thread ends once the edits already queued are written.
        if (recordRunable.mHandler != null) {
            recordRunable.mHandler.getLooper().quitSafely();
        }
    }

    /**
     * Owns the looper thread that writes edits through Recorder, keeping recording off the
     * caller's thread. The thread is quit when the view is detached.
     */
    public class RecordThread implements Runnable {

        /**
         * Null until run creates it on the record thread; updateSelected sends every edit through
         * it.
         */
        public Handler mHandler = null;

        @SuppressLint("HandlerLeak")
        public void run() {
            // Attaches a message queue to this thread so the Handler built below dispatches here.
            // Looper.loop then blocks until onDetachedFromWindow quits it.
            Looper.prepare();

            if (!shouldRun) {
                return;
            }

            mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    Bundle rbs = msg.getData();
                    boolean selected = rbs.getBoolean("selected");
                    ArrayList<RecordBaseItem> rbsx = (ArrayList<RecordBaseItem>) rbs.getParcelableArrayList("list").get(0);
                    // Runs on the record thread, in the order the edits were sent.
                    recorder.record(rbsx, selected);
                }
            };
            Looper.loop();
        }
    }

}
