package com.norvario.core.components

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.norvario.core.manifest.runners.ManifestResourceRunner
import com.norvario.core.models.FeatureObject

/**
 * One icon of a submenu's icon grid: the feature's icon in a circle of circleColor, tinted
 * buttonColor, over its title in textColor; a tap calls onClick. A placeholder (a feature with no
 * title) takes the same room but draws nothing and does nothing. The "transparent" subtype draws a
 * translucent circle, as the feature view does.
 */
class SubmenuIconView(
    context: Context,
    subtype: String?,
    buttonColor: String,
    circleColor: String,
    textColor: String,
    feature: FeatureObject,
    onClick: () -> Unit,
) : LinearLayout(context) {

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        // Every icon, placeholder or not, is 72 dp wide, so the grid's columns stay even.
        layoutParams = LayoutParams(dp(72), LayoutParams.WRAP_CONTENT)
        val circle = ImageView(context)
        circle.layoutParams = LayoutParams(dp(56), dp(56))
        // 12 dp of padding on each side leaves a 32 dp icon inside the 56 dp circle.
        circle.setPadding(dp(12), dp(12), dp(12), dp(12))
        val title = TextView(context)
        title.gravity = Gravity.CENTER
        // Both views are added before the title check, so a placeholder keeps the same layout.
        addView(circle)
        addView(title)

        if (feature.title != null) {
            val fill = if (subtype == "transparent") "#22FFFFFF" else circleColor
            circle.background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                // Color.parseColor throws IllegalArgumentException on a colour it cannot read; the
                // same holds for buttonColor and textColor below.
                setColor(Color.parseColor(fill))
            }
            // With no imageURL, the bundled drawable named by image is used, and a name with no
            // drawable leaves the circle empty.
            if (!feature.imageURL.isNullOrEmpty()) Glide.with(context).load(feature.imageURL).into(circle)
            else circle.setImageDrawable(ManifestResourceRunner.getInstance(context)!!.getMenuIcon(feature.image))
            // The tint covers a loaded image as well as a bundled one.
            circle.setColorFilter(Color.parseColor(buttonColor))
            title.text = feature.title
            title.setTextColor(Color.parseColor(textColor))
            setOnClickListener { onClick() }
        }
    }

    private fun dp(value: Int) =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics).toInt()
}
