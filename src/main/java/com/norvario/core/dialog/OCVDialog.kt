/*
 * Builds a plain dialog whose only content is a full-width image, shows it and returns it so the
 * caller can dismiss it.
 */
package com.norvario.core.dialog

import android.app.Activity
import android.app.Dialog
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide

/** The app's dialogs. */
object OCVDialog {

    /** Shows the image at url in a dialog. */
    fun createImageDialog(activity: Activity, url: String?): Dialog {
        val dialog = Dialog(activity)
        val image = ImageView(activity)
        // With this set, the wrap-content height follows the loaded picture's proportions.
        image.adjustViewBounds = true
        dialog.setContentView(image, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        Glide.with(activity).load(url).into(image)
        dialog.show()
        return dialog
    }
}
