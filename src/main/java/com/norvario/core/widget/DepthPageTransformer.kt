package com.norvario.core.widget

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

/**
 * The smallest scale a leaving page reaches, at position 1.
 */
private const val MIN_SCALE = 0.75f

/**
 * A depth transition: the page coming in from the left slides over as usual, while the page on the
 * right stays in place behind it, fading and shrinking as it leaves.
 */
class DepthPageTransformer : ViewPager2.PageTransformer {

    override fun transformPage(page: View, position: Float) {
        page.apply {
            when {
                // Pages more than one page away are hidden.
                position < -1 || position > 1 -> alpha = 0f
                // Everything is reset because pages are reused and may still carry the leaving
                // page's values.
                position <= 0 -> {
                    alpha = 1f
                    translationX = 0f
                    translationZ = 0f
                    scaleX = 1f
                    scaleY = 1f
                }
                else -> {
                    alpha = 1 - position
                    // Counter the page's slide, so that it stays put while it shrinks.
                    translationX = width * -position
                    // Drawn below the page that slides over it.
                    translationZ = -1f
                    // Position 0.5 gives 0.75 + 0.25 × 0.5 = 0.875.
                    val scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - abs(position))
                    scaleX = scale
                    scaleY = scale
                }
            }
        }
    }
}
