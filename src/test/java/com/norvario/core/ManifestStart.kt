/*
 * Idles the main looper for a fixed 4 s after launch, then walks the content view tree
 * depth-first, printing one line per visible view. It then draws the decor view into a bitmap and
 * writes it out as a PNG. The qualifiers give a 411dp by 2000dp screen, and native graphics mode
 * makes drawing produce real pixels.
 */
package com.norvario.core

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.norvario.core.manifest.ManifestActivity
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start, not a test: launches ManifestActivity as Android does, against the feed at the
 * manifestFeed setting (the stand-in in stubs/ must be running), prints what the screen shows in
 * order and writes target/screen.png. Run: see README.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h2000dp")
class ManifestStart {

    @Test
    fun start() {
        val activity = Robolectric.buildActivity(ManifestActivity::class.java).setup().get()
        // Let the feed, the social feed and the images load.
        val end = System.currentTimeMillis() + 4000
        // There is no exit condition, so anything not loaded within 4 s is missing from the
        // output.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        println("== ${activity.title}")
        print(content, 0)

        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // This throws if the target folder does not exist.
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== target/screen.png")
    }

    private fun print(view: View, depth: Int) {
        // GONE views and their whole subtrees are skipped; INVISIBLE views are still printed.
        if (view.visibility == View.GONE) return
        val line = StringBuilder("  ".repeat(depth)).append(view.javaClass.simpleName)
        // Only ids with a non-zero top byte have a resource entry. Generated ids fall below that
        // range and would make getResourceEntryName throw.
        if (view.id != View.NO_ID && view.id ushr 24 != 0) line.append(" #").append(view.resources.getResourceEntryName(view.id))
        // Pixels divided by density: 18 px at density 3 prints 6.0dp.
        if (view is Space) line.append(" ").append(view.layoutParams.height / view.resources.displayMetrics.density).append("dp")
        if (view is ImageView && view.drawable != null) line.append(" image=").append(view.drawable.javaClass.simpleName)
        if (view is TextView) line.append(" \"").append(view.text).append("\" text=").append(hex(view.currentTextColor))
        // A CardView's colour is read from cardBackgroundColor; other views report a colour only
        // when their background is a ColorDrawable.
        val background = (view as? CardView)?.cardBackgroundColor?.defaultColor ?: (view.background as? ColorDrawable)?.color
        if (background != null) line.append(" background=").append(hex(background))
        println(line)
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), depth + 1)
    }

    /**
     * Eight hex digits with alpha first, so white prints #FFFFFFFF.
     */
    private fun hex(color: Int) = String.format("#%08X", color)
}
