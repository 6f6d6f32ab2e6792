package com.daltedex.module_pixelpaint;

import static harness.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_pixelpaint.activity.DrawActivity;
import com.daltedex.module_pixelpaint.activity.DrawGuideVideoActivity;
import com.daltedex.module_pixelpaint.activity.ShareActivity;
import com.daltedex.module_pixelpaint.bean.ImageData;
import com.daltedex.module_pixelpaint.data.DbHelper;
import com.daltedex.module_pixelpaint.data.ImageFileHelper;
import com.daltedex.module_pixelpaint.fragment.LibraryFragment;
import com.daltedex.module_pixelpaint.fragment.StoryLineFragment;
import com.daltedex.module_pixelpaint.storyline.ChapterActivity;
import com.daltedex.module_pixelpaint.view.DrawView;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;

import stubserver.StubServer;

/**
 * The library unpacks the bundled pictures and lists them; a picture opens the painting screen,
 * where a colour is chosen and its numbered cells are tapped until the picture is done, which
 * keeps it in my works and leads on to the share screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PaintPictureTest {
    @Before
    public void setUp() throws Exception {
        StubServer.start();
        // a user whom an earlier test of the run logged in would be sent to the rank screen
        if (AccountUtil.isLogged()) {
            AccountUtil.logout(RuntimeEnvironment.getApplication(), true);
            waitFor(() -> !AccountUtil.isLogged());
        }
    }

    @Test
    public void aPictureFromTheLibraryIsPaintedAndKeptInMyWorks() throws Exception {
        click(withLibrary().findViewById(R.id.pp_core_library_list), 0);
        Intent open = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        String id = open.getStringExtra(DrawActivity.IMAGE_ID);
        assertEquals("001001", id);

        ActivityController<DrawActivity> controller = Robolectric.buildActivity(DrawActivity.class, open).setup();
        DrawActivity activity = controller.get();
        assertFalse(activity.isFinishing());
        View canvas = activity.findViewById(R.id.canvas);
        draw(activity);
        TextView percent = findText(activity.findViewById(R.id.node_progress));
        assertEquals("0%", percent.getText().toString());

        // the picture as the screen loaded it: paint each colour's cells with that colour
        ImageData image = new Gson().fromJson(ImageFileHelper.getExternalFileJson(activity, id), ImageData.class);
        float cell = (float) canvas.getWidth() / image.col;
        float top = (canvas.getHeight() - canvas.getWidth()) / 2f;
        // a cell painted with another colour's number is wrong and does not count
        activity.findViewById(R.id.color_list).findViewById(2).performClick();
        tap(canvas, 0.5f * cell, top + 2.5f * cell);
        waitFor(() -> true);
        assertEquals(1, image.map.get(2)[0]);
        assertEquals("0%", percent.getText().toString());
        boolean halfway = false;
        for (int color = 1; color < image.colors.size(); color++) {
            activity.findViewById(R.id.color_list).findViewById(color).performClick();
            for (int r = 0; r < image.row; r++) {
                for (int c = 0; c < image.col; c++) {
                    if (image.map.get(r)[c] == color) {
                        tap(canvas, (c + 0.5f) * cell, top + (r + 0.5f) * cell);
                    }
                }
            }
            waitFor(() -> true);
            halfway |= !percent.getText().toString().equals("0%") && !percent.getText().toString().equals("100%");
        }
        assertTrue(halfway);
        waitFor(() -> "100%".equals(percent.getText().toString()));
        assertEquals(1f, DbHelper.queryImageProgressByImageId(id).get(0).getProgress(), 0f);
        assertTrue(DbHelper.isInMyWork(id));

        activity.findViewById(R.id.btn_share).performClick();
        Intent share = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertTrue(share.getBooleanExtra("iscomplete", false));
        controller.pause();
        assertTrue(ImageFileHelper.hasCacheFile(activity, id));
    }

    @Test
    public void anAutoBrushStoppedInItsFirstSecondPaintsNothingAndAClosedScreenEndsItsRecordThread() throws Exception {
        click(withLibrary().findViewById(R.id.pp_core_library_list), 0);
        Intent open = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<DrawActivity> controller = Robolectric.buildActivity(DrawActivity.class, open).setup();
        DrawActivity activity = controller.get();
        draw(activity);
        TextView percent = findText(activity.findViewById(R.id.node_progress));
        DrawView canvas = activity.findViewById(R.id.canvas);

        canvas.startAutoDraw(1);
        canvas.stopAutoDraw();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Thread.sleep(300);
        waitFor(() -> true);
        assertEquals("0%", percent.getText().toString());

        // earlier screens of the run may still hold theirs
        long running = recordThreads();
        controller.pause().stop().destroy();
        waitFor(() -> recordThreads() == running - 1);
    }

    /** The painting screens' record threads still running. */
    private static long recordThreads() {
        return Thread.getAllStackTraces().entrySet().stream().filter(e -> e.getKey().isAlive()
                && Arrays.stream(e.getValue()).anyMatch(f -> f.getClassName().equals(DrawView.RecordThread.class.getName()))).count();
    }

    @Test
    public void twoPicturesBegunAreBothKeptInMyWorks() {
        DbHelper.saveOrUpdateImageProgress("001002", 0.5f);
        DbHelper.saveOrUpdateImageProgress("001003", 0.2f);
        assertTrue(DbHelper.isInMyWork("001002"));
        assertTrue(DbHelper.isInMyWork("001003"));
    }

    @Test
    public void aStoryLineChapterOpensItsPictureInStoryStyle() throws Exception {
        FragmentActivity host = withLibrary();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new StoryLineFragment()).commitNow();
        RecyclerView list = host.findViewById(R.id.pp_tabs_story_list);
        // the story line's name, then its pictures
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        click(list, 1);
        Intent open = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ChapterActivity chapter = Robolectric.buildActivity(ChapterActivity.class, open).setup().get();
        assertEquals("第一章", ((TextView) chapter.findViewById(R.id.tv_title)).getText().toString());

        chapter.findViewById(R.id.fl_story).performClick();
        open = Shadows.shadowOf(chapter).getNextStartedActivity();
        assertEquals("001001", open.getStringExtra(DrawActivity.IMAGE_ID));
        DrawActivity story = Robolectric.buildActivity(DrawActivity.class, open).setup().get();
        assertFalse(story.isFinishing());
        // the picture has room beside the story style's ad
        waitFor(() -> story.findViewById(R.id.canvas).getHeight() > story.findViewById(R.id.bottomBannerAd).getHeight());
    }

    @Test
    public void theDrawingGuideOpensAndCountsAsSeen() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DrawGuideVideoActivity.startActivity(host);
        Intent open = Shadows.shadowOf(host).getNextStartedActivity();
        // the manifest declares it, so Android can start it
        RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(open.getComponent(), 0);
        Robolectric.buildActivity(DrawGuideVideoActivity.class, open).setup();
        assertTrue(PrefUtil.getKeyBoolean("has_played_guide", false));
    }

    /** A screen with the library tab, once it has unpacked and listed the bundled pictures. */
    private static FragmentActivity withLibrary() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new LibraryFragment()).commitNow();
        RecyclerView list = host.findViewById(R.id.pp_core_library_list);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        return host;
    }

    private static void click(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 480);
        list.getChildAt(position).performClick();
    }

    private static void draw(DrawActivity activity) {
        View root = activity.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static TextView findText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
