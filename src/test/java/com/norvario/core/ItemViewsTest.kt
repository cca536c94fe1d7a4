/*
 * Robolectric tests of how each home submenu item type renders. Each test serves a feed built with
 * manifest() and starts the activity through open(). It takes the item views from items(), which
 * skips spacers, and finds their children by resource id. Taps are checked through the next intent
 * the activity started.
 */
package com.norvario.core

import android.content.Intent
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.norvario.core.components.SubmenuIconView
import com.norvario.core.databinding.SubmenuAudioViewBinding
import com.norvario.core.databinding.SubmenuIconsViewBinding
import com.norvario.core.features.push_3.TickerTape
import com.norvario.core.manifest.ManifestActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ItemViewsTest {

    /**
     * Takes the oldest started intent not yet read and returns its data, or null if there is none,
     * so two calls after two taps see both starts in order.
     */
    private fun opened(activity: ManifestActivity): String? = shadowOf(activity).nextStartedActivity?.dataString

    private fun cardColor(card: CardView) = card.cardBackgroundColor.defaultColor

    /**
     * Masks off the vertical bits but keeps the layout-relative flag, so START does not compare
     * equal to LEFT.
     */
    private fun alignment(text: TextView) = text.gravity and Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK

    @Test
    fun featureTakesColoursByPrecedenceAndRunsItsFeature() {
        // Text colour comes from the item's textHex, then the feature's textHex, then the main
        // screen's buttonTextHex, giving #222222, feature a's #111111 and #EEEEEE. Fill comes from
        // the item's fillHex, else the home submenu's #444444.
        val activity = open(
            manifest(
                """{ "type": "feature", "url": "a", "textHex": "#222222", "fillHex": "#333333" }, { "type": "feature", "url": "a" },
                { "type": "feature", "url": "b" }""",
                home = """"cover": true, "fillHex": "#444444",""",
            ),
        )
        val texts = items(activity).map { it.findViewById<TextView>(R.id.submenu_feature_text) }
        assertEquals(listOf("#222222", "#111111", "#EEEEEE").map(Color::parseColor), texts.map { it.currentTextColor })
        val cards = items(activity).map { it.findViewById<CardView>(R.id.submenu_feature_background) }
        assertEquals(listOf("#333333", "#444444", "#444444").map(Color::parseColor), cards.map(::cardColor))
        // Feature b is a link, so the tap starts a view of its URL.
        items(activity)[2].performClick()
        assertEquals("https://example.org/b", opened(activity))
    }

    @Test
    fun hotButtonsRunTheirOwnFeaturesFallBackToWhiteAndNeedTwo() {
        // The first entry names one feature where two are needed, so it raises the toast. Reading
        // index 1 assumes that entry still leaves a view in the list.
        val activity = open(manifest("""{ "type": "hotButtons", "items": ["a"] }, { "type": "hotButtons", "items": ["a", "b"] }"""))
        assertEquals("Submenu hot buttons item not setup correctly.", ShadowToast.getTextOfLatestToast())
        val buttons = items(activity)[1]
        val first = buttons.findViewById<CardView>(R.id.submenu_hotbutton1_background)
        // Neither feature sets a fill colour, so the card falls back to white.
        assertEquals(Color.WHITE, cardColor(first))
        first.performClick()
        assertEquals("https://example.org/a", opened(activity))
        buttons.findViewById<CardView>(R.id.submenu_hotbutton2_background).performClick()
        assertEquals("https://example.org/b", opened(activity))
    }

    @Test
    fun textItemsAlignColourAndRenderHtml() {
        // "left" maps to START, "right" to END, and no alignment centres the text. The left column
        // is rendered as HTML: the bold tag is dropped and the paragraph adds a blank line, giving
        // Open, two line breaks, then Daily.
        val activity = open(
            manifest(
                """{ "type": "header", "title": "H", "alignment": "left" }, { "type": "bodyText", "text": "T", "alignment": "right", "textHex": "#123456" },
                { "type": "bodyText", "text": "C" }, { "type": "textColumns", "leftColumn": "<b>Open</b><p>Daily</p>", "rightColumn": "9-5" }""",
            ),
        )
        val (header, right, centred, columns) = items(activity)
        assertEquals(Gravity.START, alignment(header.findViewById(R.id.submenu_header_text)))
        val body = right.findViewById<TextView>(R.id.submenu_body_text)
        assertEquals(Gravity.END, alignment(body))
        assertEquals(Color.parseColor("#123456"), body.currentTextColor)
        assertEquals(Gravity.CENTER_HORIZONTAL, alignment(centred.findViewById(R.id.submenu_body_text)))
        assertEquals("Open\n\nDaily", columns.findViewById<TextView>(R.id.submenu_text_left_column).text.toString())
    }

    @Test
    fun imageTakesHeightFromRatioAndOpensDialog() {
        // Height is screen width times ratio: a 1080-pixel-wide screen with ratio 0.5 gives 540,
        // which the integer division below matches.
        val activity = open(manifest("""{ "type": "image", "url": "${Feeds.base}/cover.png", "ratio": 0.5 }"""))
        val card = items(activity)[0].findViewById<CardView>(R.id.submenu_image_card)
        assertEquals(activity.resources.displayMetrics.widthPixels / 2, card.getChildAt(0).layoutParams.height)
        card.performClick()
        assertNotNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun iconGridWrapsRowsByColumnsPlaceholderIncludedAndNeedsIds() {
        // The empty icons list raises the toast. Three ids over two columns fill a row of 2 and a
        // row of 1, and the empty id keeps its cell as a placeholder.
        val activity = open(manifest("""{ "type": "icons", "items": [] }, { "type": "icons", "columns": 2, "items": ["a", "", "b"] }"""))
        assertEquals("Submenu icon item not setup correctly.", ShadowToast.getTextOfLatestToast())
        val parent = items(activity)[1].findViewById<LinearLayout>(R.id.submenu_icons_parent)
        // row, 16dp spacer, row
        assertEquals(3, parent.childCount)
        // Only SubmenuIconView children count as cells.
        val rows = listOf(parent.getChildAt(0), parent.getChildAt(2)).map { row ->
            (0 until (row as LinearLayout).childCount).map { row.getChildAt(it) }.filterIsInstance<SubmenuIconView>()
        }
        assertEquals(listOf(2, 1), rows.map { it.size })
        // The empty id's cell takes no taps, and its inner view has no background.
        val placeholder = rows[0][1]
        assertEquals(false, placeholder.isClickable)
        assertNull(placeholder.getChildAt(0).background)
        rows[1][0].performClick()
        assertEquals("https://example.org/b", opened(activity))
    }

    @Test
    fun tickerAndFoobarShowTheirTextInTheirColours() {
        // The ticker's text and text colour come from the main screen's tickerDefault fields, and
        // its background from the item's tickerDefaultHex; the active colours are not checked. The
        // foobar takes all three from its own object.
        val activity = open(
            manifest(
                """{ "type": "ticker", "tickerDefaultHex": "#000011", "tickerActiveHex": "#000022" },
                { "type": "foobar", "foobar": { "text": "Bar", "textHex": "#000033", "backgroundHex": "#000044" } }""",
                main = """"tickerDefaultText": "News", "tickerDefaultTextHex": "#000055", "tickerActiveTextHex": "#000066"""",
            ),
        )
        val (ticker, foobar) = items(activity)
        ticker as TickerTape
        assertEquals("News", ticker.text)
        assertEquals(Color.parseColor("#000055"), ticker.currentTextColor)
        assertEquals(Color.parseColor("#000011"), (ticker.background as android.graphics.drawable.ColorDrawable).color)
        foobar as TextView
        assertEquals("Bar", foobar.text)
        assertEquals(Color.parseColor("#000033"), foobar.currentTextColor)
        assertEquals(Color.parseColor("#000044"), (foobar.background as android.graphics.drawable.ColorDrawable).color)
    }

    @Test
    fun bindingsBindTheShippedLayouts() {
        // The feed is only there to provide an activity, whose themed context the inflater uses.
        val inflater = LayoutInflater.from(open(manifest("""{ "type": "header" }""")))
        val audio = SubmenuAudioViewBinding.inflate(inflater)
        // The audio layout's root carries the submenu_social_background id, so the binding exposes
        // the same view under two names.
        assertSame(audio.root, audio.submenuSocialBackground)
        assertEquals(R.id.submenu_audio_play_pause, audio.submenuAudioPlayPause.id)
        // The layout is attached to a throwaway parent, and the linear view must sit directly
        // inside the icons parent.
        val icons = SubmenuIconsViewBinding.inflate(inflater, FrameLayout(inflater.context), true)
        assertSame(icons.submenuIconsParent, icons.submenuIconsLinear.parent)
    }
}
