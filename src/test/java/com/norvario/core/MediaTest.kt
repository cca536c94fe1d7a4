/*
 * Robolectric tests of media items. Each video item gets its own player, kept in the activity's
 * players list in item order. The audio card's buttons and seek bar act on its player, and its
 * progress polling must stop once another submenu replaces the screen.
 */
package com.norvario.core

import android.os.Looper
import android.widget.ImageView
import android.widget.SeekBar
import com.google.android.exoplayer2.ui.PlayerView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MediaTest {

    @Test
    fun videoItemsAttachTheirOwnPlayerAndPrepareTheirUrl() {
        val activity = open(
            manifest(
                """{ "type": "video", "url": "${Feeds.base}/a.mp4", "autoplay": true }, { "type": "video", "url": "${Feeds.base}/b.mp4" }""",
            ),
        )
        val (first, second) = items(activity).map { it.findViewById<PlayerView>(R.id.submenu_video).player!! }
        assertEquals(activity.players, listOf(first, second))
        assertNotSame(first, second)
        // The prepared media item carries the item's URL, and autoplay alone sets playWhenReady.
        assertEquals("${Feeds.base}/a.mp4", first.currentMediaItem!!.localConfiguration!!.uri.toString())
        assertTrue(first.playWhenReady)
        assertFalse(second.playWhenReady)
    }

    @Test
    fun audioControlsActOnTheItemsPlayer() {
        val activity = open(manifest("""{ "type": "audio", "title": "Talk", "url": "${Feeds.base}/talk.mp3" }"""))
        val card = items(activity).single()
        val player = activity.players.single()
        val playPause = card.findViewById<ImageView>(R.id.submenu_audio_play_pause)
        playPause.performClick()
        assertTrue(player.playWhenReady)
        assertEquals(R.drawable.pause, shadowOf(playPause.drawable).createdFromResId)

        // Forward and back each step by 15 s: 20 000 ms becomes 35 000, then 20 000 again.
        player.seekTo(20_000)
        card.findViewById<ImageView>(R.id.submenu_audio_forward).performClick()
        assertEquals(35_000, player.currentPosition)
        card.findViewById<ImageView>(R.id.submenu_audio_backwards).performClick()
        assertEquals(20_000, player.currentPosition)

        val seekBar = card.findViewById<SeekBar>(R.id.submenu_audio_seekbar)
        // The seek bar counts seconds and seeks only when a touch ends, so progress 7 gives 7 000
        // ms.
        seekBar.progress = 7
        shadowOf(seekBar).onSeekBarChangeListener.onStopTrackingTouch(seekBar)
        assertEquals(7_000, player.currentPosition)

        // Leaving the screen ends the card's progress polling.
        activity.openSubmenu("more")
        waitFor { items(activity).size == 1 }
        // A zero next-task time means nothing is left scheduled on the main looper.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).nextScheduledTaskTime)
    }
}
