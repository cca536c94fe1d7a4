package com.norvario.core.manifest.builders

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.norvario.core.R
import com.norvario.core.base.CoordinatorActivity
import com.norvario.core.models.FoobarObject

/** Builds a foobar item: a full-width bar with its text in its colours (white on black by default). */
class FoobarBuilder(private val mAct: CoordinatorActivity, private val foobar: FoobarObject) {

    fun buildFoobar(inflater: LayoutInflater): View {
        // Inflated with no parent, so the layout root's params are dropped until the caller adds
        // the bar.
        val bar = inflater.inflate(R.layout.submenu_foobar_view, null) as TextView
        bar.text = foobar.text
        // An empty or missing hex takes the default, while any other hex that cannot be read
        // throws in parseColor.
        bar.setTextColor(Color.parseColor(if (mAct.isNullOrEmpty(foobar.textHex)) "#FFFFFF" else foobar.textHex))
        bar.setBackgroundColor(Color.parseColor(if (mAct.isNullOrEmpty(foobar.backgroundHex)) "#000000" else foobar.backgroundHex))
        return bar
    }
}
