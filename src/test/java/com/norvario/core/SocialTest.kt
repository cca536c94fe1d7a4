/*
 * Robolectric tests of the social media item. It fetches a social feed from its url and renders
 * each entry as a card row. Tapping a row starts an intent chosen by the entry's type, and the
 * contacts type opens a searchable list fragment over the screen. The rows helper serves the
 * entries, opens a feed holding one such item and waits until the item's placeholder gets content.
 */
package com.norvario.core

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.view.View
import androidx.cardview.widget.CardView
import com.norvario.core.manifest.ManifestActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SocialTest {

    /**
     * The item view fills asynchronously, so this waits for its first child and returns only the
     * CardView rows of that inner list.
     */
    private fun rows(feed: String): Pair<ManifestActivity, List<CardView>> {
        Feeds.serve("social.json", """{ "socialItems": [$feed] }""")
        val activity = open(manifest("""{ "type": "socialMediaView", "url": "${Feeds.base}/social.json" }"""))
        val place = items(activity).single() as android.view.ViewGroup
        waitFor { place.childCount > 0 }
        val parent = place.getChildAt(0) as LinearLayout
        return activity to (0 until parent.childCount).map { parent.getChildAt(it) }.filterIsInstance<CardView>()
    }

    /**
     * banner is a raw JSON fragment with its own leading comma; the default adds nothing.
     */
    private fun social(type: String, id: String, banner: String = "") =
        """{ "title": "$type title", "type": "$type", "typeLabel": "$type label", "identifier": "$id" $banner }"""

    @Test
    fun feedBecomesRowsWithTitlesLabelsAndIconsAndUnreadableFeedLeavesDots() {
        val (_, rows) = rows(social("phone", "1") + "," + social("website", "w", """, "banner": "${Feeds.base}/cover.png""""))
        assertEquals(listOf("phone title", "website title"), rows.map { it.findViewById<TextView>(R.id.social_title_text).text })
        assertEquals("phone label", rows[0].findViewById<TextView>(R.id.social_type_text).text)
        // A phone entry gets the call icon, and only the entry with a banner gets a banner image
        // view.
        assertEquals(R.drawable.call_icon, shadowOf(rows[0].findViewById<ImageView>(R.id.social_image).drawable).createdFromResId)
        assertNotNull(rows[1].findViewById<View>(R.id.social_banner_image))
        assertNull(rows[0].findViewById<View>(R.id.social_banner_image))

        // missing.json is never served, so the fetch fails and the placeholder shows three dots as
        // its first child's text.
        val activity = open(manifest("""{ "type": "socialMediaView", "url": "${Feeds.base}/missing.json" }"""))
        val place = items(activity).single() as android.view.ViewGroup
        waitFor { place.childCount > 0 }
        assertEquals("● ● ●", ((place.getChildAt(0) as LinearLayout).getChildAt(0) as TextView).text)
    }

    @Test
    fun tappingRowsStartsTheirIntentsWithWebFallbackForMissingApps() {
        val (activity, rows) = rows(
            listOf(
                social("website", "https://example.org/"), social("phone", "5550100"), social("text", "5550101"),
                social("Email", "a@example.org"), social("youtube", "https://youtube.example/c"), social("vimeo", "42"),
                social("snapchat", "me"), social("shareapp", "app"),
            ).joinToString(),
        )
        // With activity checks on, starting an intent that nothing resolves throws. Only the
        // browser filters registered below can take an intent.
        shadowOf(activity.application).checkActivities(true)
        val browser = ComponentName("web", "Browser")
        shadowOf(activity.packageManager).addActivityIfNotPresent(browser)
        // Only a browser, a dialler, a messenger and the chooser are installed.
        mapOf(
            Intent.ACTION_VIEW to listOf("http", "https"), Intent.ACTION_DIAL to listOf("tel"),
            Intent.ACTION_SENDTO to listOf("smsto"), Intent.ACTION_CHOOSER to listOf(),
        ).forEach { (action, schemes) ->
            val filter = IntentFilter(action).apply { addCategory(Intent.CATEGORY_DEFAULT); schemes.forEach(::addDataScheme) }
            shadowOf(activity.packageManager).addIntentFilterForActivity(browser, filter)
        }

        // Each tap records one started intent as its action, data and package.
        val started = rows.map { row ->
            row.performClick()
            shadowOf(activity).nextStartedActivity.let { "${it.action} ${it.dataString} ${it.`package`}" }
        }
        assertEquals(
            listOf(
                "android.intent.action.VIEW https://example.org/ null",
                "android.intent.action.DIAL tel:5550100 null",
                "android.intent.action.SENDTO smsto:5550101 null",
                "android.intent.action.CHOOSER null null",
                "android.intent.action.VIEW https://youtube.example/c null",
                "android.intent.action.VIEW http://vimeo.com/42 null",
                "android.intent.action.VIEW http://snapchat.com/add/me null",
                "android.intent.action.CHOOSER null null",
            ),
            started,
        )
    }

    @Test
    fun contactsOpenOverTheScreenAndSearchFilters() {
        Feeds.serve("contacts.json", """{ "contacts": [{ "name": "Ada", "phone": "1" }, { "name": "Ben" }] }""")
        val (activity, rows) = rows(social("contacts", "${Feeds.base}/contacts.json"))
        // The tap adds a fragment, and idling lets that transaction commit before the view is
        // read.
        rows.single().performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // The fragment's column holds the title, the search field, and the list at index 2.
        val screen = activity.supportFragmentManager.fragments.single().requireView() as ScrollView
        val column = screen.getChildAt(0) as LinearLayout
        val list = column.getChildAt(2) as LinearLayout
        waitFor { list.childCount == 2 }
        assertEquals("contacts title", (column.getChildAt(0) as TextView).text)
        // Name and phone sit on two lines; the list fills only once the contacts feed arrives.
        assertEquals("Ada\n1", (list.getChildAt(0) as TextView).text)
        (column.getChildAt(1) as EditText).setText("be")
        // Searching "be" hides Ada and keeps Ben, so matching ignores case.
        assertEquals(listOf(View.GONE, View.VISIBLE), (0..1).map { list.getChildAt(it).visibility })
    }
}
