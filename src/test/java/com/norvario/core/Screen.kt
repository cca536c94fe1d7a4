package com.norvario.core

import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.Space
import com.norvario.core.manifest.ManifestActivity
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URL
import java.util.concurrent.ConcurrentHashMap
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Serves feeds on localhost, at the port that the manifestFeed setting names. */
object Feeds {
    /**
     * Concurrent, because server threads read while the test thread adds feeds.
     */
    private val files = ConcurrentHashMap<String, ByteArray>()
    /**
     * The manifestFeed URL without its last segment, the file name. Served paths are relative to
     * it.
     */
    val base = RuntimeEnvironment.getApplication().getString(R.string.manifestFeed).substringBeforeLast('/')

    init {
        HttpServer.create(InetSocketAddress("localhost", URL(base).port), 0).apply {
            createContext("/") { exchange ->
                val body = files[exchange.requestURI.path]
                // A length of -1 sends headers with no body.
                if (body == null) exchange.sendResponseHeaders(404, -1)
                else exchange.sendResponseHeaders(200, body.size.toLong()).also { exchange.responseBody.write(body) }
                exchange.close()
            }
            start()
        }
        // Only cover.png is served from the start; any other path gives 404 until serve names it.
        serve("cover.png", File("stubs/feeds/cover.png").readBytes())
    }

    /**
     * The key gets a leading slash to match the request path. Serving the same path again replaces
     * the body.
     */
    fun serve(path: String, body: ByteArray) = files.put("/$path", body)
    fun serve(path: String, body: String) = serve(path, body.toByteArray())
}

/** Features that the test feeds name: links a and b, and "sub", which opens submenu "more". */
const val FEATURES = """{
  "a": { "title": "A", "type": "link", "url": "https://example.org/a", "image": "share", "textHex": "#111111" },
  "b": { "title": "B", "type": "link", "url": "https://example.org/b" },
  "sub": { "title": "More", "type": "submenu", "url": "more" } }"""

/** A feed whose home (first) submenu holds items; main is the main screen, more the second submenu. */
fun manifest(
    items: String,
    home: String = """"cover": true,""",
    main: String = """"backgroundHex": "#102030", "buttonTextHex": "#EEEEEE"""",
    root: String = """"appManifest": {},""",
    more: String = """{ "title": "More", "items": [{ "type": "header", "title": "More here" }] }""",
) = """{ $root "mainManifest": { $main }, "features": $FEATURES,
  "submenus": { "home": { "title": "Home", $home "items": [$items] }, "more": $more } }"""

/** Starts the app, as Android does, on that feed and waits for its first screen. */
fun open(feed: String): ManifestActivity {
    // Served before the activity is built, so its first fetch reads this feed; it replaces any
    // earlier manifest.
    Feeds.serve("manifest.json", feed)
    val activity = Robolectric.buildActivity(ManifestActivity::class.java).setup().get()
    // The first screen is ready once it has at least one item view.
    waitFor { items(activity).isNotEmpty() }
    return activity
}

/** Runs the main looper until done, for at most 10 s. */
fun waitFor(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    // done is checked before each idle, so a condition that is already true returns at once.
    while (!done()) {
        // Throws IllegalStateException "timed out" after 10 s.
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        // The sleep lets background loads finish between idles.
        Thread.sleep(10)
    }
}

fun collection(activity: ManifestActivity): LinearLayout = activity.findViewById(R.id.manifest_collection)

/** The item views of the screen, without their spacers. */
fun items(activity: ManifestActivity): List<View> =
    (0 until collection(activity).childCount).map { collection(activity).getChildAt(it) }.filter { it !is Space }
