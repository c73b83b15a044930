/*
 * Robolectric tests of WatchActivity, opened with a Model named "Football Live" that carries two
 * video URLs. openPost sets up the activity before each test and keeps two handles: the controller
 * for later lifecycle steps, and the player, whose url and currentState the tests read. The tests
 * switch sources with the two server buttons, wait for the rate dialog on the main looper's clock,
 * go into fullscreen and back out, and pause the activity.
 */
package me.privevia.burmatv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;
import me.privevia.burmatv.helper.Model;

@RunWith(RobolectricTestRunner.class)
public class WatchActivityTest {

    private ActivityController<WatchActivity> controller;
    private WatchActivity activity;
    private JCVideoPlayerStandard player;

    @Before
    public void openPost() throws ReflectiveOperationException {
        // Clears AppRate's singleton, so dialog state from an earlier test in this JVM cannot
        // affect the five-second dialog test.
        Start.startProcess();
        Model model = new Model();
        model.setmName("Football Live");
        model.setmSvr1("http://localhost:8080/3a.mp4");
        model.setmSvr2("http://localhost:8080/3b.mp4");
        // Only name and the two server URLs are set; the tests check nothing else of the Model.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WatchActivity.class).putExtra("modelData", model);
        controller = Robolectric.buildActivity(WatchActivity.class, intent).setup();
        activity = controller.get();
        player = activity.findViewById(R.id.videoplayer);
    }

    /**
     * The active server is disabled and drawn in colorPrimaryDark, the other enabled in
     * colorPrimary. Each background must be a ColorDrawable, or the cast fails.
     */
    private void assertActive(Button active, Button other) {
        assertFalse(active.isEnabled());
        assertTrue(other.isEnabled());
        assertEquals(ContextCompat.getColor(activity, R.color.colorPrimaryDark), ((ColorDrawable) active.getBackground()).getColor());
        assertEquals(ContextCompat.getColor(activity, R.color.colorPrimary), ((ColorDrawable) other.getBackground()).getColor());
    }

    @Test
    public void showsPostNameSourceOneAndBanner() {
        assertEquals("Football Live", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        assertEquals("http://localhost:8080/3a.mp4", player.url);
        RelativeLayout banner = activity.findViewById(R.id.bannerView);
        assertTrue(banner.getChildAt(0) instanceof AdView);
    }

    @Test
    public void serverButtonsSwitchSource() {
        Button srv1 = activity.findViewById(R.id.srv1_btn);
        Button srv2 = activity.findViewById(R.id.srv2_btn);
        srv2.performClick();
        assertEquals("http://localhost:8080/3b.mp4", player.url);
        assertActive(srv2, srv1);
        srv1.performClick();
        assertEquals("http://localhost:8080/3a.mp4", player.url);
        assertActive(srv1, srv2);
    }

    @Test
    public void tapOnActiveServerChangesNothing() {
        Button srv1 = activity.findViewById(R.id.srv1_btn);
        // Setting url by hand shows whether a tap reloads: the active button's tap is expected to
        // leave this value alone.
        player.url = "unchanged";
        srv1.performClick();
        assertEquals("unchanged", player.url);
        assertActive(srv1, activity.findViewById(R.id.srv2_btn));
    }

    @Test
    public void rateDialogAfterFiveSeconds() {
        // At 4900 ms no dialog exists yet, and another 100 ms shows one, so the delay is expected
        // to be exactly 5000 ms on the paused looper's clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void backLeavesFullscreenFirstThenCloses() throws InterruptedException {
        player.startVideo();
        player.fullscreenButton.performClick();
        assertEquals(JCVideoPlayer.SCREEN_WINDOW_FULLSCREEN, JCVideoPlayerManager.getSecondFloor().currentScreen);
        // The player ignores back for 300 ms after entering fullscreen.
        Thread.sleep(350);
        // 350 ms of real sleep leaves 50 ms beyond that window. The first back is expected only to
        // leave fullscreen, emptying the second floor, while the activity keeps running.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertNull(JCVideoPlayerManager.getSecondFloor());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pauseReleasesVideos() {
        player.startVideo();
        // No stream loads from localhost here, so the player stays in PREPARING until the pause is
        // expected to reset it to NORMAL.
        assertEquals(JCVideoPlayer.CURRENT_STATE_PREPARING, player.currentState);
        controller.pause();
        assertEquals(JCVideoPlayer.CURRENT_STATE_NORMAL, player.currentState);
    }
}
