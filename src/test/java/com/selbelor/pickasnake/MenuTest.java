/*
 * Drives MenuActivity through its MenuView by tapping points on it. 50,52 opens scores, 50,64
 * About, 50,40 mode choice and 50,76 switches sound. Back opens the promotion screen. The static
 * MenuActivity.isShowAdd asks for one full-screen ad when the menu opens and is cleared by it.
 */
package com.selbelor.pickasnake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.KeyEvent;

import com.google.android.gms.ads.AdView;
import com.selbelor.host.HostTest;
import com.selbelor.mmit_ads.MmitAddAcitivity;
import com.selbelor.mmit_tools.AudioPlayer;
import com.selbelor.view.AboutView;
import com.selbelor.view.MenuView;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class MenuTest extends HostTest {

    private void openMenu() {
        host.start(new Intent(host.app, MenuActivity.class));
        host.waitForView(MenuActivity.class, MenuView.class);
    }

    @Test
    public void buttonsOpenTheirScreens() {
        openMenu();
        host.tap(50, 52);
        assertTrue(inFront(ScoreActivity.class));
        host.key(KeyEvent.KEYCODE_BACK);
        assertTrue(inFront(MenuActivity.class));
        host.tap(50, 64);
        host.waitForView(About.class, AboutView.class);
        // About shows a banner whose unit id must be the listed one.
        assertEquals("ca-app-pub-0000000000000000/0000000000", host.waitForView(About.class, AdView.class).getAdUnitId());
        host.key(KeyEvent.KEYCODE_BACK);
        host.waitForView(MenuActivity.class, MenuView.class);
        Object menu = host.front();
        host.tap(50, 40);
        assertTrue(inFront(GameModeOption.class));
        // Opening mode choice finishes the menu, so the reference kept before the tap now points
        // to a destroyed activity.
        assertTrue(((MenuActivity) menu).isDestroyed());
    }

    @Test
    public void soundSwitchesTheMusic() {
        openMenu();
        // The same MediaPlayer object is kept, so the check still looks at it after the sound
        // toggles.
        MediaPlayer music = ReflectionHelpers.getStaticField(AudioPlayer.class, "mBackground");
        // Away and back with the sound off: the music that never played is not paused
        host.tap(50, 52);
        assertTrue(inFront(ScoreActivity.class));
        host.key(KeyEvent.KEYCODE_BACK);
        host.waitForView(MenuActivity.class, MenuView.class);
        host.tap(50, 76);
        // Turning sound on must start the music at once.
        assertTrue(host.waitFor(() -> AudioPlayer.isSoundEnabled, 2000));
        assertTrue(music.isPlaying());
        // A stopped sound plays again
        AudioPlayer.stopTouchSound();
        AudioPlayer.playTouchSound();
        assertTrue(((MediaPlayer) ReflectionHelpers.getStaticField(AudioPlayer.class, "mTouch")).isPlaying());
        host.tap(50, 76);
        assertTrue(host.waitFor(() -> !AudioPlayer.isSoundEnabled, 2000));
        // Turning sound off again must stop the music.
        assertFalse(music.isPlaying());
    }

    @Test
    public void backOpensThePromotion() {
        openMenu();
        host.key(KeyEvent.KEYCODE_BACK);
        assertTrue(inFront(PramotionActivity.class));
    }

    @Test
    public void theFullScreenAdShowsOnceWhenAsked() {
        MenuActivity.isShowAdd = true;
        openMenu();
        assertTrue(MmitAddAcitivity.mIsAdsOpened);
        // The flag is used up by the single showing, so the next menu opening shows no ad.
        assertFalse(MenuActivity.isShowAdd);
    }
}
