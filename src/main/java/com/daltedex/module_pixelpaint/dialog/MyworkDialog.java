/*
 * Shows one finished pixel-art piece with continue, save, restart, delete, close and play actions.
 * Construction inflates the layout, attaches one listener object per button, and parses the
 * piece's cached RoundData JSON from app storage. If it parses, the finished picture is painted
 * into a bitmap for saving, and reset grid data goes to a ShareCanvasView; otherwise a placeholder
 * card is shown. Button taps reach the caller through ClickListener with the stored position and
 * image id. Saving runs through doSave, and play runs through the canvas view's restart.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.bean.RoundData;
import com.daltedex.module_pixelpaint.manager.SoundManager;
import com.daltedex.module_pixelpaint.util.OpStreamManager;
import com.daltedex.module_pixelpaint.util.Util;
import com.daltedex.module_pixelpaint.view.ImageCardView;
import com.daltedex.module_pixelpaint.view.ShareCanvasView;
import com.google.gson.Gson;

public class MyworkDialog extends Dialog {

    private ImageView close;
    private TextView continueBtn, saveBtn, restartBtn, deleteBtn;

    private ImageView imgPlay;
    private boolean isPlay;

    /**
     * Stays null until setListener is called. Each listener class checks it before calling.
     */
    ClickListener listener;

    /**
     * The listener classes read these fields, together with listener and sv. mImgId also names the
     * cache folder and the gallery entry's title.
     */
    int mPositon;
    String mImgId;
    private ClickListener closeListener;

    /**
     * Created only when the cache parses. The bitmap then holds the finished picture that doSave
     * inserts.
     */
    private Canvas canvas;
    private Bitmap bitmap;
    private int size;

    private RoundData roundData;

    private OpStreamManager opStreamManager;
    Toast toast;
    private ImageCardView ivDefault;

    /**
     * initDialog runs in the constructor, before onCreate, so the views and the bitmap exist as
     * soon as the dialog is built.
     */
    public MyworkDialog(Context context, int theme, int positon, String imgId) {
        super(context, R.style.dialog_ad);
        this.mPositon = positon;
        this.mImgId = imgId;
        initDialog(context);
    }

    public MyworkDialog(Context context, int positon, String imgId) {
        this(context, 0, positon, imgId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        Display screenDisplay = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams windowParams = getWindow().getAttributes();
        // The height is fixed at 446 dp. The width is 13/20 of the display width in integer math;
        // for example, 1080 px gives 702 px.
        windowParams.height = Util.dip2px(getContext(), 446);
        windowParams.width = screenDisplay.getWidth() * 13 / 20;
        getWindow().setAttributes(windowParams);
    }

    /**
     * genAnimData must run after the lookups above, because it uses ivDefault and sv.
     */
    private void initDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_mywork, null);
        setContentView(view);
        close = view.findViewById(R.id.close);
        continueBtn = view.findViewById(R.id.tv_continue);
        saveBtn = view.findViewById(R.id.tv_save);
        restartBtn = view.findViewById(R.id.tv_restart);
        deleteBtn = view.findViewById(R.id.tv_delete);
        sv = view.findViewById(R.id.share_canvas_view);
        imgPlay = view.findViewById(R.id.img_play);

        ivDefault = view.findViewById(R.id.iv_no_option);

        close.setOnClickListener(new CloseListener(this));
        continueBtn.setOnClickListener(new ContinueListener(this));
        saveBtn.setOnClickListener(new SaveListener(this));
        restartBtn.setOnClickListener(new RestartListener(this));
        deleteBtn.setOnClickListener(new DeleteListener(this));
        imgPlay.setOnClickListener(new PlayListener(this));
        genAnimData();
    }

    private boolean saved = false;

    final void doSave() {
        // The sound plays on every attempt, including repeats.
        SoundManager.getSoundManager(getContext()).playShort(16);
        // A repeat save only shows a toast and returns early, so the dialog stays open on that
        // path.
        if (saved) {
            toast(R.string.toast_already_save);
            return;
        } else {
            try {
                // The bitmap is stored with mImgId as its title and "Pixel Art" as its
                // description. A null result and an exception both end in the failure toast.
                String url = MediaStore.Images.Media.insertImage(getContext().getContentResolver(), bitmap, mImgId, "Pixel Art");
                if (url == null) {
                    toast(R.string.toast_save_to_album_fail);
                } else {
                    toast(R.string.toast_save_to_album);
                    // Set only after the insert succeeds, so a failed save can be tried again.
                    saved = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                toast(R.string.toast_save_to_album_fail);
            }
        }
        // Reached after both success and failure, so those paths close the dialog.
        dismiss();
    }

    ShareCanvasView sv;

    private void genAnimData() {
        opStreamManager = new OpStreamManager(getContext(), mImgId);
        String json = Util.readSdCardFile(Util.getAppRoot(getContext()) + mImgId + "/cache.json");
        Gson gson = new Gson();
        roundData = gson.fromJson(json, RoundData.class);

        // On a null parse result the card shows the image id and the canvas view is hidden. bitmap
        // and canvas then stay null.
        if (roundData == null) {
            ivDefault.setId(mImgId);
            ivDefault.setVisibility(View.VISIBLE);
            sv.setVisibility(View.GONE);
            return;
        }
        // Cells are sized from a 1200 px target with integer division. For example, 32 columns
        // give 37 px cells and a 1184 px wide bitmap. A col of 0 throws ArithmeticException, and
        // more than 1200 columns give size 0, which createBitmap rejects.
        size = 1200 / roundData.col;
        float width = roundData.col * size;
        float height = roundData.row * size;

        bitmap = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_4444);
        canvas = new Canvas(bitmap);
        canvas.drawColor(Color.parseColor("#ffffff"));
        // The filter turns on anti-aliasing and bitmap filtering for every draw on this canvas and
        // clears no flags.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        for (int i = 0; i < roundData.row; i++) {
            for (int j = 0; j < roundData.col; j++) {
                // Unfinished cells use the second color of their target id at alpha 100. Filled
                // cells use the first color of curId at full alpha. setAlpha must follow setColor,
                // because setColor replaces the alpha.
                if (!roundData.map.get(i).get(j).selected) {
                    paint.setColor(Color.parseColor(roundData.colors.get(roundData.map.get(i).get(j).id)[1]));
                    paint.setAlpha(100);
                } else {
                    paint.setColor(Color.parseColor(roundData.colors.get(roundData.map.get(i).get(j).curId)[0]));
                    paint.setAlpha(255);
                }
                // Cell (i, j) spans x from j*size to (j+1)*size and y from i*size to (i+1)*size.
                // For example, row 2, column 3 with size 37 covers x 111–148 and y 74–111.
                canvas.drawRect(j * size, i * size, (j + 1) * size, (i + 1) * size, paint);
            }
        }

        Bitmap markBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.sign);
        Matrix matrix = new Matrix();
        // The mark is scaled to 30% of the bitmap width and placed 10 px from the bottom-right
        // corner. For example, a 1184 px bitmap and a 200 px wide mark give a ratio of 1.776.
        float ratio = roundData.col * size * 0.3f / markBitmap.getWidth();
        matrix.postScale(ratio, ratio);
        matrix.postTranslate(width - markBitmap.getWidth() * ratio - 10, height - markBitmap.getHeight() * ratio - 10);
        canvas.drawBitmap(markBitmap, matrix, null);

        // This runs after painting, so the bitmap keeps the finished picture while the data given
        // to sv has every cell unselected with curId equal to id.
        for (int i = 0; i < roundData.row; i++) {
            for (int j = 0; j < roundData.col; j++) {
                roundData.map.get(i).get(j).selected = false;
                roundData.map.get(i).get(j).curId = roundData.map.get(i).get(j).id;
            }
        }

        // The callbacks hide the play icon on onStart and show it again on onFinish.
        sv.setData(roundData, opStreamManager, new ShareCanvasView.CallBack() {
            @Override
            public void onStart() {
                imgPlay.setVisibility(View.GONE);
            }

            @Override
            public void onFinish() {
                imgPlay.setVisibility(View.VISIBLE);
            }
        });
    }

    private void toast(int stringId) {
        // One Toast is created lazily and reused, so each message replaces the text on the same
        // instance.
        if (toast == null) {
            toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
        }
        toast.setText(stringId);
        toast.show();
    }

    @Override
    public void show() {
        super.show();
    }

    public void setListener(ClickListener l) {
        listener = l;
    }

    public interface ClickListener {
        void onContinue(int positon, String imgId);

        void onSave(int positon, String imgId);

        void onRestart(int positon, String imgId);

        void onDelete(int positon, String imgId);

        void onClose(int positon, String imgId);
    }
}
