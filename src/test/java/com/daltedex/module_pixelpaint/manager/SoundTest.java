/*
 * Checks that the painting music is downloaded into the sound manager's directory and then played
 * from there. prepareResource starts the fetch, and the wait ends when the fetched file reaches
 * the length of a raw wav in the project, which the test takes as a complete download. The shadow
 * media player is then told every source is ten minutes long, and the player SoundManager creates
 * is captured. playLongBgm must give that player the fetched path and start it. The singleton's
 * music is stopped in finally.
 */
package com.daltedex.module_pixelpaint.manager;

import static harness.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.StubServer;

/** The painting music is fetched from the sound host once, then played from the fetched file. */
@RunWith(RobolectricTestRunner.class)
public class SoundTest {
    @Test
    public void thePaintingMusicPlaysTheFetchedFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer.start();
        SoundDownloadManager.prepareResource();
        File fetched = new File(SoundDownloadManager.getDir(), "paint_bgm2.ogg");
        // The expected length is read from the project file at test time, so changing that
        // resource changes what counts as a finished download.
        long size = Files.size(Paths.get("src/main/res/raw/money_game_bg.wav"));
        waitFor(() -> fetched.length() == size);

        // the phone's player plays any file; Robolectric's only those it is told of (10 minutes long)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        // A one-element array lets the create listener hand the shadow out of the lambda, which
        // cannot assign a local.
        ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player[0] = shadow);
        SoundManager sound = SoundManager.getSoundManager(app);
        try {
            sound.playLongBgm(SoundManager.PAINT_BGM);
            // Compared as a DataSource built the same way, so a different path, or a packaged
            // resource in place of the file, fails here.
            assertEquals(DataSource.toDataSource(app, Uri.parse(fetched.getAbsolutePath())), player[0].getDataSource());
            assertTrue(player[0].isReallyPlaying());
        } finally {
            // the singleton outlives the test: its looping music would play on in the next tests' clocks
            sound.stopLongBgm(SoundManager.PAINT_BGM);
        }
    }
}
