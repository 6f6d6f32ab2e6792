/*
 * Turns an imported photo into a pixel grid. onCreate decodes the file named by the path extra,
 * and initSeekBar shows the default values and builds the first result. The slider listeners
 * rebuild the result when a thumb is released. updateImageData scales the photo onto a size×size
 * bitmap and passes its bytes and the colour count to the native JniUtil. The returned
 * ImageResultData is kept in result, which updateImageView paints and the save listener writes
 * out.
 */
package com.daltedex.module_pixelpaint.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.daltedex.dialer.base.activity.BaseAppCompatActivity;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.common.StatConst;
import com.daltedex.module_pixelpaint.view.UserUploadPreviewView;

import jni.util.ImageResultData;
import jni.util.JniUtil;

public class UserUploadActivity extends BaseAppCompatActivity {
    Bitmap sourceImage;
    Bitmap tempPixelImage;

    // 数字限制
    int colorMin = 10;
    int colorMax = 30;
    int sizeMin = 60;
    int sizeMax = 200;

    // 当前的数据
    int colorNum = 20;
    int size = 100;
    TextView sizeTextView;
    TextView colorNumTextView;

    ImageResultData result;
    UserUploadActivity context;
    UserUploadPreviewView imageHolder;

    JniUtil jni = new JniUtil();

    static {
        // The native library loads with the class, before any JniUtil call in this activity.
        System.loadLibrary("ImgPixel-lib");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_user_upload);

        Intent intent = getIntent();
        // A missing path or an undecodable file leaves sourceImage null, and the first
        // updateImageData call then finishes the activity.
        String path = intent.getStringExtra("path");

        sourceImage = BitmapFactory.decodeFile(path);
        imageHolder = findViewById(R.id.image_holder);
        imageHolder.setImage(sourceImage);

        initSeekBar();
        initEvents();
        jni.initImgStitcher();

        // Only types 3 and 4 record which import route reached this screen. An absent extra (-1)
        // or any other value records nothing.
        int uploadType = intent.getIntExtra("type", -1);

        if (uploadType == -1) {
            return;
        }

        if (uploadType == 3) {
            StatRecorder.record(StatConst.MATRIX_PATH, "user_import_takephoto_setpixel", Integer.valueOf(1));
        }

        if (uploadType == 4) {
            StatRecorder.record(StatConst.MATRIX_PATH, "user_import_selectphoto_setpixel", Integer.valueOf(1));
        }
    }

    View btnBack;

    private void initEvents() {
        View btnFinished = findViewById(R.id.btn_finished);
        btnFinished.setOnClickListener(new SaveClickListener(this));

        btnBack = findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new BackClickListener(this));
    }

    private void initSeekBar() {
        SeekBar sizeSeekBar = findViewById(R.id.size_seek_bar);
        SeekBar colorSeekBar = findViewById(R.id.color_seek_bar);

        // Inverts the listeners' mapping. Colour (20−10)/20 × 100 = 50 and size (100−60)/140 × 100
        // = 28.57, which becomes 28. The float cast keeps the division from truncating to 0.
        int colorProgress = (int) (((float)(colorNum - colorMin) / (colorMax - colorMin)) * 100);
        int sizeProgress = (int) (((float)(size - sizeMin) / (sizeMax - sizeMin)) * 100);

        colorSeekBar.setProgress(colorProgress);
        sizeSeekBar.setProgress(sizeProgress);

        sizeTextView = findViewById(R.id.size_text);
        colorNumTextView = findViewById(R.id.color_num_text);

        sizeTextView.setText(size + "");
        colorNumTextView.setText(colorNum + "");

        updateImageData(colorNum, size, sourceImage);

        // The listeners are attached after setProgress, so those calls don't recompute colorNum
        // and size from truncated progress. Progress 28 would give 99, not 100.
        sizeSeekBar.setOnSeekBarChangeListener(new SizeSeekListener(this));

        colorSeekBar.setOnSeekBarChangeListener(new ColorSeekListener(this));
    }

    /**
     * Both update methods read the same fields, so releasing either slider also uses the other
     * slider's current value.
     */
    final void updateColorNum() {
        updateImageData(colorNum, size, sourceImage);
    }

    final void updateSize() {
        updateImageData(colorNum, size, sourceImage);
    }

    private void updateImageData(int finalColorNum, int finalSize, Bitmap sourceImage) {
        if (sourceImage == null) {
            finish();
            return;
        }

        Bitmap pixelImage;
        try {
            // If allocation throws, the previous result and preview are kept.
            pixelImage = Bitmap.createBitmap(finalSize, finalSize, Bitmap.Config.ARGB_4444);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        Canvas canvas = new Canvas(pixelImage);
        Matrix matrix = new Matrix();
        // The scale comes from width alone. With size 100, a 400×300 photo covers 100×75 and
        // leaves the lower part of the square empty. A 300×400 photo becomes 100×133, and its
        // bottom is cut off.
        float scale = ((float)finalSize / sourceImage.getWidth());
        matrix.postScale(scale, scale);

        Paint paint = new Paint();
        paint.setAntiAlias(false);

        if (Build.VERSION.SDK_INT >= 29) {
            // Bitmap filtering is turned off on API 29 and above.
            paint.setFilterBitmap(false);
        }

        canvas.drawBitmap(sourceImage, matrix, paint);

        byte[] data = jni.Bitmap2Bytes(pixelImage);

        // Returns the grid: row and col counts, a palette in colors and a palette index per cell
        // in map.
        result = jni.CrossStitchedImg(data, pixelImage.getWidth(), pixelImage.getHeight(), finalColorNum);
        updateImageView(result);
    }

    private void updateImageView(ImageResultData result) {
        tempPixelImage = Bitmap.createBitmap(result.col, result.row, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(tempPixelImage);
        Paint paint = new Paint();

        for (int i = 0; i < result.row; i++) {
            for (int j = 0; j < result.col; j++) {
                // Cells are row-major. With col 100, cell (2, 5) reads map[205] and paints the
                // single pixel at x 5, y 2.
                int index = result.map[i * result.col + j];
                paint.setColor(result.colors[index]);
                canvas.drawRect(j, i, j + 1, i + 1, paint);
            }
        }

        imageHolder.setImage(tempPixelImage);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
