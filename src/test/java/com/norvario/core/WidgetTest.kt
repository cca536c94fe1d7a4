/*
 * Robolectric tests of the widget item, a ViewPager2 whose adapter turns each configured view into
 * a page. Timers count down or show completion text and can follow a locale translation. Feature
 * pages take their titles from the named feature, and the pager advances itself every delay
 * seconds.
 */
package com.norvario.core

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.norvario.core.widget.WidgetContainerAdapter
import java.time.Duration
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WidgetTest {

    private fun widget(delay: Int, views: String) = """{ "type": "widget", "widget": { "delay": $delay, "views": [$views] } }"""

    /**
     * Three pages: a news page for feature a and two location pages for feature b, the second with
     * a green background.
     */
    private val pages = """{ "type": "newsBlog", "newsBlog": { "featureID": "a" } }, { "type": "whereAmI", "whereAmI": { "featureID": "b" } },
        { "type": "whereAmI", "whereAmI": { "featureID": "b", "bgHex": "#00FF00" } }"""

    private fun pagers(feed: String) = open(manifest(feed)).let { activity ->
        items(activity).map { it.findViewById<ViewPager2>(R.id.submenu_widget_viewpager) }
    }

    /**
     * Advances the main looper's clock by 2 s, matching the delay used here.
     */
    private fun slide() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    @Test
    fun pagesShowTheirFeedTranslatedAndTapRunsTheFeature() {
        val now = System.currentTimeMillis() / 1000
        // Dates are in epoch seconds. 3705 s ahead is 1:01:45, so comparing only the first six
        // characters tolerates a few seconds passing before binding. The second timer is already
        // past and shows its completion text.
        val pager = pagers(
            widget(
                0,
                """{ "type": "timer", "timer": { "event": "Launch", "date": ${now + 3705}, "completionText": "Done",
                  "translation": { "fr": { "event": "Lancement", "date": ${now + 3700}, "completionText": "Fini" } } } },
                { "type": "timer", "timer": { "event": "Launch", "date": ${now - 10}, "completionText": "Done", "featureID": "a" } },
                $pages""",
            ),
        ).single()
        val adapter = pager.adapter as WidgetContainerAdapter
        // Binds every position into a fresh holder whose parent is the pager's inner RecyclerView,
        // without waiting for layout.
        val bound = (0 until adapter.itemCount).map { position ->
            adapter.createViewHolder(pager.getChildAt(0) as RecyclerView, 0).also { adapter.onBindViewHolder(it, position) }
        }
        fun text(page: Int, id: Int) = bound[page].itemView.findViewById<TextView>(id).text.toString()
        assertEquals("Launch", text(0, R.id.widget_page_title))
        assertEquals("1:01:4", text(0, R.id.widget_page_text).take(6))
        assertEquals("Done", text(1, R.id.widget_page_text))
        assertEquals("A", text(2, R.id.widget_page_title))
        assertEquals("B", text(3, R.id.widget_page_title))
        // A location page without bgHex is white, and #00FF00 is Color.GREEN.
        assertEquals(Color.WHITE, (bound[3].itemView.background as ColorDrawable).color)
        assertEquals(Color.GREEN, (bound[4].itemView.background as ColorDrawable).color)

        bound[1].itemView.performClick()
        assertEquals("https://example.org/a", shadowOf(pager.context as android.app.Activity).nextStartedActivity.dataString)

        // The French rebind picks the fr translation, and the finally block restores the default
        // locale even if binding throws.
        val default = Locale.getDefault()
        Locale.setDefault(Locale.FRENCH)
        try {
            adapter.onBindViewHolder(bound[0], 0)
        } finally {
            Locale.setDefault(default)
        }
        assertEquals("Lancement", text(0, R.id.widget_page_title))
    }

    @Test
    fun autoSlideAdvancesAndWrapsUnlessYoutube() {
        // The second widget starts with a youtube page and never moves. The first advances every 2
        // s and wraps from its last page back to 0.
        val (sliding, youtube) = pagers(widget(2, pages) + "," + widget(2, """{ "type": "youtube" }, $pages"""))
        val seen = (1..3).map { slide(); sliding.currentItem to youtube.currentItem }
        assertEquals(listOf(1 to 0, 2 to 0, 0 to 0), seen)
    }

    @Test
    fun twoWidgetsEachSlideOnTheirOwn() {
        // Both pagers advance on every step, so one widget's sliding does not hold back the
        // other's.
        val (first, second) = pagers(widget(2, pages) + "," + widget(2, pages))
        val seen = (1..2).map { slide(); first.currentItem to second.currentItem }
        assertEquals(listOf(1 to 1, 2 to 2), seen)
    }
}
