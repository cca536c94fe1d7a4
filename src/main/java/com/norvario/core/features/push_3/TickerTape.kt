package com.norvario.core.features.push_3

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.MotionEvent
import android.view.animation.LinearInterpolator
import android.widget.TextView
import com.norvario.core.models.Ticker

/**
 * A one-line tape whose text scrolls to the left and round again, crossing in the Ticker's
 * duration (10 s without one). It shows defaultText (or default2 where given) in defaultTextColor
 * on defaultBackground, and while pressed, in activeTextColor on activeBackground (with active2
 * where given).
 */
@SuppressLint("ViewConstructor", "ClickableViewAccessibility", "AppCompatCustomView")
class TickerTape(
    context: Context,
    private val defaultText: String,
    private val activeTextColor: String,
    private val activeBackground: String,
    private val defaultTextColor: String,
    private val defaultBackground: String,
    private val default2: String?,
    private val active2: String?,
    duration: Ticker?,
) : TextView(context) {

    /**
     * The fraction runs from 0 to 1 once per crossing; the update listener turns it into a scroll
     * offset.
     */
    private val scroll = ValueAnimator.ofFloat(0f, 1f)

    init {
        setSingleLine()
        gravity = Gravity.CENTER_VERTICAL
        textSize = 16f
        val padding = (12 * resources.displayMetrics.density).toInt()
        setPadding(0, padding, 0, padding)
        isClickable = true
        setOnTouchListener { _, event ->
            showState(event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_MOVE)
            false
        }
        // Sets the default text and colours before the first draw.
        showState(false)

        // Seconds to milliseconds: a duration of 2.5 gives 2500 ms, and no Ticker gives 10000 ms.
        scroll.duration = ((duration?.duration ?: 10.0) * 1000).toLong()
        scroll.repeatCount = ValueAnimator.INFINITE
        scroll.interpolator = LinearInterpolator()
        scroll.addUpdateListener {
            // The text starts at the left edge, leaves on the left and comes back in on the right.
            val distance = width + paint.measureText(text.toString())
            // With width 300 and text 500, distance is 800: fraction 0 gives 0, 0.5 gives 400, and
            // 0.7 gives -240, with the text coming back in on the right.
            scrollX = ((distance * it.animatedFraction + width) % distance - width).toInt()
        }
    }

    private fun showState(pressed: Boolean) {
        text = if (pressed) active2 ?: defaultText else default2 ?: defaultText
        setTextColor(Color.parseColor(if (pressed) activeTextColor else defaultTextColor))
        setBackgroundColor(Color.parseColor(if (pressed) activeBackground else defaultBackground))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The animator runs only while the tape is attached to a window.
        scroll.start()
    }

    override fun onDetachedFromWindow() {
        scroll.cancel()
        super.onDetachedFromWindow()
    }
}
