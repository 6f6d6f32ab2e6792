/*
 * Displays a finished pixel painting and lets the user replay, save or leave it. onCreate reads
 * the round's cache.json for the material id and draws every cell into a bitmap about 1200 pixels
 * wide, with a logo in the bottom-right corner. It then clears each cell's painted state and hands
 * the data to ShareCanvasView for replay. Saving inserts that bitmap into the media store, asking
 * for storage permission first when needed. A notice banner is driven by preference keys and
 * EventBus messages; EventBus registration starts in onCreate and ends in finish, which also
 * destroys the ad helper.
 */
package com.daltedex.module_pixelpaint.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.constraint.ConstraintLayout;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daltedex.ads.platform.AD;
import com.daltedex.dialer.base.activity.BaseAppCompatActivity;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.bean.ImagesInfo;
import com.daltedex.module_pixelpaint.bean.RoundData;
import com.daltedex.module_pixelpaint.commercial.InfoFlowAdHelper;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.common.MessageEvent;
import com.daltedex.module_pixelpaint.common.StatConst;
import com.daltedex.module_pixelpaint.data.ImageDataHelper;
import com.daltedex.module_pixelpaint.manager.SoundManager;
import com.daltedex.module_pixelpaint.util.OpStreamManager;
import com.daltedex.module_pixelpaint.util.Util;
import com.daltedex.module_pixelpaint.view.ShareCanvasView;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ShareActivity extends BaseAppCompatActivity {
    /**
     * Rendered image of the finished painting, built once in onCreate and read by generateShare
     * and saveImg; it stays null if the cache could not be parsed.
     */
    Bitmap bitmap;
    Canvas canvas;

    /**
     * Pixel side of one cell: 1200 / col with integer division, so the bitmap width is col * size
     * and never more than 1200.
     */
    int size;

    ImageView play;
    ImageView save;
    ImageView back;
    /**
     * Becomes true only after a successful album insert, so a repeated tap on save shows a toast
     * instead of inserting a duplicate.
     */
    boolean saved = false;

    ShareCanvasView sv;

    RoundData roundData;

    /**
     * Taken from the "materialId" extra; it names the cache folder and is used as the saved
     * image's title.
     */
    String materailId;

    Toast toast;

    OpStreamManager opStreamManager;

    ConstraintLayout mNotifyLayout;
    private ImageView mNotifyCloseIv;
    private TextView mNotifyTv;

    private boolean clickShareButton;

    /**
     * Set on every resume and read by sendRoundData to measure how long the screen was visible.
     */
    private long mStartTime;

    boolean storyLine;

    InfoFlowAdHelper adHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        setContentView(R.layout.activity_share);

        // The guard avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register((Object) this);

        play = findViewById(R.id.image_play);
        save = findViewById(R.id.image_save);
        back = findViewById(R.id.image_back);

        mNotifyLayout = findViewById(R.id.notify_layout);
        mNotifyCloseIv = mNotifyLayout.findViewById(R.id.notify_close);
        mNotifyTv = mNotifyLayout.findViewById(R.id.notify_tv);

        // Must run after the three notice views above are found, because it sets their text and
        // visibility.
        updateNotice();
        mNotifyCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatRecorder.record(StatConst.MATRIX_PATH, "key_click_notice_close", 1);
                if (mNotifyLayout != null) {
                    mNotifyLayout.setVisibility(View.GONE);
                    PrefUtil.setKey("KEY_SHOW_NOTIFY", false);

                    // The close count persists across launches; only the second close stores a
                    // start time, so later closes (3, 4, ...) leave that time unchanged.
                    int click_close_count = PrefUtil.getKeyInt("KEY_CLICK_NOTICE_CLOSE",0);
                    click_close_count++;
                    PrefUtil.setKey("KEY_CLICK_NOTICE_CLOSE", click_close_count);
                    MessageEvent messageEvent = new MessageEvent("click_close_notify", "");
                    EventBus.getDefault().post(messageEvent);

                    if(click_close_count == 2){
                        PrefUtil.setKey("KEY_CLOSE_START_TIME",System.currentTimeMillis());
                    }
                }
            }
        });

        final Intent intent = getIntent();
        materailId = intent.getStringExtra("materialId");
        storyLine = intent.getBooleanExtra("storyline", false);
        opStreamManager = new OpStreamManager(this, materailId);
        Gson gson = new Gson();
        // The path is the app root followed by materialId and "/cache.json".
        String cachePos = Util.getAppRoot(ShareActivity.this) + materailId + "/cache.json";
        String jsonCache = Util.readSdCardFile(cachePos);
        roundData = gson.fromJson(jsonCache, RoundData.class);
        // Without round data, the rest of the setup is skipped: no bitmap, replay data, button
        // listeners or ad.
        if (roundData == null) return;

        // Example: col = 37 gives size = 1200 / 37 = 32, so the bitmap is 1184 pixels wide and row
        // * 32 pixels high.
        size = 1200 / roundData.col;

        int destX = roundData.col * size;
        int destY = roundData.row * size;
        // ARGB_4444 uses two bytes per pixel, half the memory of ARGB_8888.
        bitmap = Bitmap.createBitmap(destX, destY, Bitmap.Config.ARGB_4444);
        canvas = new Canvas(bitmap);
        // The white fill matters because unpainted cells are drawn at alpha 100 and blend over it.
        canvas.drawColor(Color.parseColor("#ffffff"));
        PaintFlagsDrawFilter pdff = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.setDrawFilter(pdff);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        for (int i = 0; i < roundData.row; i++) {
            for (int j = 0; j < roundData.col; j++) {
                // colors maps a color id to a string pair. An unpainted cell uses the second
                // string of its target id, drawn translucent. A painted cell uses the first string
                // of the id it was painted with (curId), drawn opaque.
                if (!roundData.map.get(i).get(j).selected) {
                    paint.setColor(Color.parseColor(roundData.colors.get(roundData.map.get(i).get(j).id)[1]));
                    paint.setAlpha(100);
                } else {
                    paint.setColor(Color.parseColor(roundData.colors.get(roundData.map.get(i).get(j).curId)[0]));
                    paint.setAlpha(255);
                }

                // Column j maps to x and row i to y; with size 32, the cell at row 2, column 3
                // covers x 96–128 and y 64–96.
                canvas.drawRect(j * size, i * size, (j + 1) * size, (i + 1) * size, paint);
            }
        }

        {
            Bitmap bmp_logo = BitmapFactory.decodeResource(getResources(), R.drawable.sign);
            Matrix m = new Matrix();
            // The logo is scaled to 30% of the bitmap width and anchored to the right edge, 2
            // pixels above the bottom; at width 1184 it is about 355 pixels wide.
            float logoSize = roundData.col * size * 0.3f;
            float scale = logoSize / (float) bmp_logo.getWidth();
            m.postScale(scale, scale);
            m.postTranslate(destX - bmp_logo.getWidth() * scale, destY - bmp_logo.getHeight() * scale - 2);
            canvas.drawBitmap(bmp_logo, m, null);
        }

        // After rendering, every cell is marked unpainted with curId reset to its target id, so
        // the data passed to sv.setData carries no painted state; the bitmap keeps the finished
        // colors.
        for (int i = 0; i < roundData.row; i++) {
            for (int j = 0; j < roundData.col; j++) {
                roundData.map.get(i).get(j).selected = false;
                roundData.map.get(i).get(j).curId = roundData.map.get(i).get(j).id;
            }
        }

        sv = findViewById(R.id.share_canvas_view);
        sv.setData(roundData, opStreamManager, new ShareCanvasView.CallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }
        });

        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sv.restart();
                StatRecorder.record(StatConst.MATRIX_PATH, "paint_finish_play_click", 1);
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatRecorder.record(StatConst.MATRIX_PATH, "my_work_complete_savephoto", 1);
                // On devices below API 23 hasPermission is always true, so saving happens at once.
                if (hasPermission()) {
                    saveMyWork();
                } else {
                    requestPermission();
                }

                StatRecorder.record(StatConst.MATRIX_PATH, "paint_finish_save_click", 1);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // DrawActivity is asked to close through EventBus before this screen goes back.
                MessageEvent messageEvent = new MessageEvent("close_drawActivity", "");
                EventBus.getDefault().post(messageEvent);
                StatRecorder.record(StatConst.MATRIX_PATH, "paint_finish_back_home", 1);
                onBackPressed();
            }
        });

        StatRecorder.record(StatConst.MATRIX_PATH, "my_work_complete", 1);

        FrameLayout mADLayout = (FrameLayout) findViewById(R.id.frame_ad);
        ImageView mAdImage = findViewById(R.id.image_ad);
        TextView mAdText = (TextView) findViewById(R.id.text_ad);
        startShowAd(mAdText,this, mADLayout, mAdImage);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {

        Log.i("ShareActivity", "onMessageEvent: " + messageEvent.event);
        // The null checks cover events arriving before the notice views have been found.
        if ("show_notify_close".equals(messageEvent.event) && mNotifyCloseIv != null){
            mNotifyCloseIv.setVisibility(View.VISIBLE);
        }

        if("auto_close_notify".equals(messageEvent.event) && mNotifyLayout != null){
            mNotifyLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns true when at least one activity matches the intent under MATCH_DEFAULT_ONLY.
     */
    public static boolean isIntentAvailable(Context context, Intent intent) {
        final PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list =
                packageManager.queryIntentActivities(intent,
                        PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    /**
     * Writes the bitmap as a PNG to share.png in the app root; PNG is lossless, so the quality of
     * 100 has no effect. An IOException is only printed.
     */
    private void generateShare() {
        String pos = Util.getAppRoot(ShareActivity.this) + "share.png";
        File file = new File(pos);
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * insertImage returns the new image's URI string, or null on failure; any exception also
     * leaves it null. On success a media-scanner broadcast is sent for that URI, and the result is
     * true only when the insert returned a URI.
     */
    private boolean saveImg() {
        String saveImgUrl = null;
        try {
            saveImgUrl = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, materailId, "Pixel Art");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (saveImgUrl != null) {
            Uri uri = Uri.parse(saveImgUrl);
            ShareActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        }
        return saveImgUrl != null;
    }

    /**
     * One Toast instance is reused, so a new message replaces the one showing instead of queueing
     * behind it.
     */
    private void toast(@StringRes int stringRes) {
        if (toast == null) toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        toast.setText(stringRes);
        toast.show();
    }

    private void toast(String str) {
        if (toast == null) toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        toast.setText(str);
        toast.show();
    }

    public void onClick(View view) {
        String pos = Util.getAppRoot(ShareActivity.this) + "share.png";
        int id = view.getId();
        if (id == R.id.button_repaint) {
            StatRecorder.record(StatConst.MATRIX_PATH, "paint_finish_repaint_click", 1);
            // Picks a random image of the same storyline type; if none comes back, the tap does
            // nothing and this screen stays open.
            ImagesInfo.ImagesBean imagesBean = ImageDataHelper.get().getRandomImageBeanByType(storyLine);
            if (imagesBean != null) {
                EventBus.getDefault().post(new MessageEvent("close_drawActivity", ""));
                // A non-empty chapter title chooses startActivity with its extra flags; otherwise
                // startActivity2 is used. Both paths finish this screen afterwards.
                if (imagesBean.getChapter_title() != null && imagesBean.getChapter_title().length() > 0) {
                    DrawActivity.startActivity(this, imagesBean.getId(), false, true, true);
                } else {
                    DrawActivity.startActivity2(this, imagesBean.getId(), true);
                }
                finish();
            }
        } else if (id == R.id.btn_back) {
            SoundManager.getSoundManager(this).playShort(14);
            StatRecorder.record(StatConst.MATRIX_PATH, "paint_finish_back_click", 1);
            onBackPressed();
        }
    }

    public interface ICallback{
        void onImageSuccess(AD ad);
        void onVideoSuccess(AD ad, View adView);
    }

    private void requestBackToShareAds(){
        clickShareButton = true;
    }

    private void sendRoundData() {
        // FIRST_OPEN_STATUS defaults to -1, so a missing key counts as not first open; only a
        // stored 0 counts as first open.
        boolean isFirstOpen = PrefUtil.getKeyInt("FIRST_OPEN_STATUS", -1) == 0;
        // The stay time covers only the span since the latest onResume, because mStartTime is
        // reset there.
        long stayTime = System.currentTimeMillis() - mStartTime;
        Map<String,Object> map = new HashMap<>();
        map.put("stay_time",stayTime);
        map.put("is_first_open",isFirstOpen);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sendRoundData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean click = clickShareButton;
        mStartTime = System.currentTimeMillis();
    }

    /**
     * Below API 23, permissions are granted at install time, so only newer devices need the
     * runtime check.
     */
    final boolean hasPermission() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    final void requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Request code 100 must match the check in onRequestPermissionsResult for the save to
            // continue after a grant.
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // only save once the storage permission was actually granted
        if (requestCode == 100 && grantResults != null && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // A denial does nothing further; the user must tap save again to be asked once more.
            saveMyWork();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    final void saveMyWork() {
        SoundManager.getSoundManager(this).playShort(16);
        // The sound plays even when the save is refused or fails.
        if (saved) {
            toast(R.string.toast_already_save);
            return;
        }
        if (!saveImg()) {
            toast(R.string.toast_save_to_album_fail);
            return;
        }
        toast(R.string.toast_save_to_album);
        // Set only after the insert succeeds, so a failed save can be tried again.
        saved = true;
    }


    private void startShowAd(View text,Activity context, FrameLayout mADLayout, ImageView mAdImage) {
        adHelper = new InfoFlowAdHelper(context, Constants.AD_SHARE_DRAW_TU);
        // The callback gets this activity and the ad views, so a fetched ad can fill the frame,
        // image and text.
        adHelper.setCallback(new ShareActivityClosure6(this, context, text, mADLayout, mAdImage));
        adHelper.fetchAd();
    }

    @Override
    public void finish() {
        super.finish();
        // Ad teardown and EventBus unregistration happen here, so they run only on paths that call
        // finish.
        if (adHelper != null) {
            adHelper.onDestroy();
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void updateNotice() {
        // An empty default means no stored notice, which the final check turns into a hidden
        // banner.
        String notice = PrefUtil.getKeyString("KEY_NOTICE", "");
        mNotifyTv.setText(notice);

        boolean showNotifyClose = PrefUtil.getKeyBoolean("KEY_SHOW_NOTIFY_CLOSE", false);
        if (showNotifyClose) {
            mNotifyCloseIv.setVisibility(View.VISIBLE);
        } else {
            mNotifyCloseIv.setVisibility(View.INVISIBLE);
        }

        boolean show = PrefUtil.getKeyBoolean("KEY_SHOW_NOTIFY", true);
        // KEY_SHOW_NOTIFY defaults to true and becomes false once the user closes the banner.
        // INVISIBLE keeps the banner's space in the layout, while GONE removes it.
        if (show) {
            StatRecorder.record(StatConst.MATRIX_PATH, "key_show_notice", 1);
            mNotifyLayout.setVisibility(View.VISIBLE);
        } else {
            mNotifyLayout.setVisibility(View.INVISIBLE);
        }

        // An empty notice overrides the flags above and removes the banner from the layout.
        if (notice.equals("")){
            mNotifyLayout.setVisibility(View.GONE);
        }
    }
}
