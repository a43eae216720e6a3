/*
 * Tests playaudio and stopaudio on the players that CustomMediaPlayer keeps. They are read by
 * reflection from its static instance, keyed by the MD5 of the audio path.
 */
package com.ralrorio.baseproject.app.media;

import static com.tibetan.bowls.music.sonidos.cuencos.tibetanos.MainActivityTest.run;
import static com.tibetan.bowls.music.sonidos.cuencos.tibetanos.MainActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import com.ralrorio.baseproject.util.Util;
import com.tibetan.bowls.music.sonidos.cuencos.tibetanos.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CustomMediaPlayerTest {

    static MediaPlayer play(MainActivity activity, String loop) throws Exception {
        // Robolectric's ShadowMediaPlayer needs media info for every source; this gives each one
        // 1000 ms of duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // loop is either empty or ",'loop':true", added to the function's JSON.
        run(activity, "[{'action':'playaudio','what':'sounds/bowl.mp3'" + loop + "}]");
        CustomMediaPlayer instance = ReflectionHelpers.getStaticField(CustomMediaPlayer.class, "instance");
        return instance.players.get(Util.md5("sounds/bowl.mp3"));
    }

    @Test
    public void playaudioPlaysAssetAndStopaudioStopsIt() throws Exception {
        MainActivity activity = start();
        MediaPlayer player = play(activity, ",'loop':true");

        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());
        run(activity, "[{'action':'stopaudio','what':'sounds/bowl.mp3'}]");
        // END is the state of a released player.
        assertEquals(State.END, shadowOf(player).getState());
    }

    @Test
    public void stopaudioWithoutWhatStopsAll() throws Exception {
        MainActivity activity = start();
        MediaPlayer player = play(activity, "");

        assertFalse(player.isLooping());
        // With no "what", every player is stopped.
        run(activity, "[{'action':'stopaudio'}]");
        assertEquals(State.END, shadowOf(player).getState());
        /* A track played to its end is released too */
        player = play(activity, "");
        // Two seconds is past the 1000 ms track, so playback completes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(State.END, shadowOf(player).getState());
    }
}
