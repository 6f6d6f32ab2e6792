/*
 * Robolectric test, drawing with native graphics, of importing a gallery photo into a new
 * paintable work. A 60 by 60 PNG is written to the cache and handed to UserImportFragment as the
 * gallery's result. The test then follows each screen's started intent in turn: the crop screen,
 * the upload screen, and finally the painting screen. It checks the new work's id prefix and that
 * the earlier screens close behind it.
 */
package com.daltedex.module_pixelpaint;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.module_pixelpaint.activity.DrawActivity;
import com.daltedex.module_pixelpaint.activity.ImagePreHandleActicity;
import com.daltedex.module_pixelpaint.activity.UserUploadActivity;
import com.daltedex.module_pixelpaint.fragment.UserImportFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 从相册导入: the gallery's photo is cropped, reduced to a numbered grid (the native image
 * library's load answered by its stand-in), saved as a new work and opened for painting.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImportPhotoTest {
    @Test
    public void aPhotoFromTheGalleryBecomesANewWorkOnThePaintingScreen() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UserImportFragment fragment = new UserImportFragment();
        // commitNow attaches the fragment synchronously, so it has a host activity when
        // onActivityResult is called by hand below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // the gallery answers with a photo: red above, blue below
        Bitmap photo = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        // Rows 30 to 59 are overwritten, so the top half stays red and the bottom half turns blue,
        // giving the grid reduction two distinct colours.
        for (int y = 30; y < 60; y++) {
            for (int x = 0; x < 60; x++) {
                photo.setPixel(x, y, Color.BLUE);
            }
        }
        File file = new File(host.getCacheDir(), "gallery.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Request code 4 with a file URI stands in for the gallery's reply. The fragment answers
        // by starting the crop screen, whose intent is read next.
        fragment.onActivityResult(4, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

        Intent open = Shadows.shadowOf(host).getNextStartedActivity();
        ImagePreHandleActicity crop = Robolectric.buildActivity(ImagePreHandleActicity.class, open).setup().get();
        // Walks the crop screen's view tree for the view labelled with the next-step text and
        // presses it.
        find(crop.getWindow().getDecorView(), "下一步").performClick();
        open = Shadows.shadowOf(crop).getNextStartedActivity();
        UserUploadActivity upload = Robolectric.buildActivity(UserUploadActivity.class, open).setup().get();
        assertFalse(upload.isFinishing());
        upload.findViewById(R.id.btn_finished).performClick();

        open = Shadows.shadowOf(upload).getNextStartedActivity();
        // The new work's id is carried in the intent's IMAGE_ID extra and is expected to begin
        // with up_.
        String id = open.getStringExtra(DrawActivity.IMAGE_ID);
        assertTrue(id, id.startsWith("up_"));
        // Both intermediate screens must have finished, so back navigation from painting does not
        // return to them.
        assertTrue(upload.isFinishing() && crop.isFinishing());
        DrawActivity paint = Robolectric.buildActivity(DrawActivity.class, open).setup().get();
        assertFalse(paint.isFinishing());
    }

    /**
     * Pre-order depth-first search returning the first TextView whose text equals the given
     * string, or null when none does. contentEquals compares against any CharSequence, including
     * styled text.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
