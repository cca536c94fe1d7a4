package com.norvario.core.manifest.runners

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

/** Finds the app's bundled resources by the names that the manifest feed gives. */
class ManifestResourceRunner private constructor(private val context: Context) {

    /** The bundled drawable of that name, or null where the app has none. */
    fun getMenuIcon(name: String?): Drawable? {
        // A null name returns null before the lookup; getIdentifier gives 0 when no drawable has
        // that name.
        val id = context.resources.getIdentifier(name ?: return null, "drawable", context.packageName)
        return if (id == 0) null else ContextCompat.getDrawable(context, id)
    }

    companion object {
        /**
         * Holds the application context, so the runner does not keep an activity alive.
         */
        fun getInstance(context: Context): ManifestResourceRunner? = ManifestResourceRunner(context.applicationContext)
    }
}
