/*
 * Robolectric tests of how ManifestActivity picks and lays out its first screen from a served
 * feed. They cover a cover home versus the all-in-one submenu view, the background colour
 * fallbacks, item spacing, and switching submenus when a feature is tapped.
 */
package com.norvario.core

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView
import androidx.cardview.widget.CardView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ManifestActivityTest {

    /**
     * Colour of the base layout's background, or null when it has no background.
     */
    private fun background(activity: android.app.Activity) =
        (activity.findViewById<FrameLayout>(R.id.manifest_base).background as ColorDrawable?)?.color

    @Test
    fun startOpensHomeCoverWithItemsInOrderAndSpacing() {
        // The unknown type renders nothing, and the audio URL is never served, yet the audio card
        // and its player are still built.
        val activity = open(
            manifest(
                """{ "type": "header", "title": "Hi" }, { "type": "unknown" }, { "type": "feature", "url": "a" },
                { "type": "audio", "url": "${Feeds.base}/none.wav" }""",
                home = """"cover": true, "imageURL": "${Feeds.base}/cover.png",""",
            ),
        )
        val children = (0 until collection(activity).childCount).map { collection(activity).getChildAt(it) }
        val dp = activity.resources.displayMetrics.density
        // header 6/6, feature 3/3, audio: no spacing; the unknown type is skipped.
        assertEquals(listOf(6, 6, 3, 3), children.filterIsInstance<Space>().map { (it.layoutParams.height / dp).toInt() })
        // Each spaced item sits between a spacer above and one below: spacer, header, spacer,
        // spacer, feature, spacer, audio.
        assertEquals(listOf(true, false, true, true, false, true, false), children.map { it is Space })
        assertEquals("Hi", items(activity)[0].findViewById<TextView>(R.id.submenu_header_text).text)
        assertEquals("A", items(activity)[1].findViewById<TextView>(R.id.submenu_feature_text).text)
        assertTrue(items(activity)[2] is CardView)
        assertEquals(1, activity.players.size)
        // The cover home sets no colour of its own, so the main screen's backgroundHex is used.
        assertEquals(Color.parseColor("#102030"), background(activity))
        assertFalse(activity.isAllInOnePublic)
        // The cover's imageURL loads asynchronously; waitFor fails the test after 10 s.
        waitFor { activity.findViewById<ImageView>(R.id.manifest_background).drawable != null }
    }

    @Test
    fun coverColourFallsBackFromSubmenuToMainScreenAndLegacyColorHex() {
        var activity = open(manifest("""{ "type": "header" }""", home = """"cover": true, "backgroundHex": "#AA0000","""))
        assertEquals(Color.parseColor("#AA0000"), background(activity))

        // With root empty the feed has no appManifest, which puts the activity in legacy mode,
        // where the main colorHex wins over backgroundHex.
        activity = open(manifest("""{ "type": "header" }""", root = "", main = """"backgroundHex": "#102030", "colorHex": "#00AA00""""))
        assertTrue(activity.isLegacyPublic)
        assertEquals(Color.parseColor("#00AA00"), activity.parserLegacy.mainManifest.value!!.colorHex.let(Color::parseColor))
        assertEquals(Color.parseColor("#00AA00"), background(activity))
    }

    @Test
    fun homeFeatureNamingNonCoverSubmenuOpensAllInOne() {
        // openToFeature names sub, a submenu feature pointing at more, which is not a cover. So
        // the all-in-one view opens with more's title and items and no background colour.
        val activity = open(manifest("""{ "type": "header" }""", root = """"appManifest": { "openToFeature": "sub" },"""))
        assertTrue(activity.isAllInOnePublic)
        assertEquals("More", activity.title)
        assertEquals("More here", items(activity).single().findViewById<TextView>(R.id.submenu_header_text).text)
        assertNull(background(activity))
    }

    @Test
    fun tappingFeatureThatNamesSubmenuOpensIt() {
        // Tapping feature sub swaps the screen for more's items once the looper runs, after which
        // the players list is empty.
        val activity = open(manifest("""{ "type": "feature", "url": "sub" }"""))
        items(activity)[0].performClick()
        waitFor { activity.isAllInOnePublic }
        assertNotNull(items(activity).single().findViewById<TextView>(R.id.submenu_header_text))
        assertEquals(0, activity.players.size)
    }
}
