package com.norvario.core.widget

import android.graphics.Color
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.norvario.core.R
import com.norvario.core.base.CoordinatorActivity
import com.norvario.core.manifest.ManifestActivity
import com.norvario.core.manifest.runners.ManifestActionRunner
import com.norvario.core.manifest.runners.ManifestResourceRunner
import com.norvario.core.models.Widget
import com.norvario.core.models.WidgetPayload
import java.util.Locale

/**
 * The pages of a widget, one per view. A timer page counts down to its date (seconds since the
 * epoch), then shows its completionText; a newsBlog or whereAmI page shows its feature, whereAmI on
 * bgHex. A page shows the translation for the device's language where its feed holds one, and a
 * tap runs its feature, keeping the action bar where keepToolbar is true. apiKey is for widgets
 * that call a service; none of these pages does.
 */
class WidgetContainerAdapter(
    private val mAct: CoordinatorActivity,
    private val widget: Widget,
    apiKey: String,
    private val keepToolbar: Boolean,
) : RecyclerView.Adapter<WidgetContainerAdapter.PageHolder>() {

    class PageHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.widget_page_icon)
        val title: TextView = view.findViewById(R.id.widget_page_title)
        val text: TextView = view.findViewById(R.id.widget_page_text)
    }

    /**
     * A widget with no views shows no pages.
     */
    override fun getItemCount() = widget.views?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        PageHolder(LayoutInflater.from(parent.context).inflate(R.layout.widget_page_view, parent, false))

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        // The !! holds because getItemCount is 0 when views is null.
        val view = widget.views!![position]
        // Holders are reused, so everything an earlier binding may have set is cleared first.
        holder.itemView.setBackgroundColor(Color.TRANSPARENT)
        holder.icon.visibility = View.GONE
        holder.title.text = null
        holder.text.text = null
        val featureID = when (view.type) {
            "timer" -> view.timer?.let { translated(it) }?.also { timer ->
                holder.title.text = timer.event
                val countdown = object : Runnable {
                    override fun run() {
                        // date is in seconds, so the clock is too; 90 seconds left shows as
                        // "01:30".
                        val left = timer.date - System.currentTimeMillis() / 1000
                        holder.text.text = if (left > 0) DateUtils.formatElapsedTime(left) else timer.completionText
                        // Reschedules only while this runnable is still the text's tag, so a
                        // rebind, which replaces the tag, stops the old countdown on its next
                        // tick.
                        if (left > 0 && holder.text.tag === this) holder.text.postDelayed(this, 1000)
                    }
                }
                // The tag is set before the first run, or the check above would end the countdown
                // at once.
                holder.text.tag = countdown
                // The first tick runs at once, so the time shows without waiting a second.
                countdown.run()
            }?.featureID
            "newsBlog" -> view.newsBlog?.let { translated(it) }?.featureID?.also { showFeature(holder, it) }
            "whereAmI" -> view.whereAmI?.let { translated(it) }?.also {
                // A bgHex that cannot be read throws in parseColor.
                if (!it.bgHex.isNullOrEmpty()) holder.itemView.setBackgroundColor(Color.parseColor(it.bgHex))
            }?.featureID?.also { showFeature(holder, it) }
            else -> null
        }
        holder.itemView.setOnClickListener {
            // A page with no featureID, including one of an unknown type, ignores taps.
            if (featureID == null) return@setOnClickListener
            // Taps work only inside ManifestActivity; anywhere else the cast throws.
            val activity = mAct as ManifestActivity
            if (keepToolbar) activity.setWidgetDoNotHideToolbar(true)
            // An id missing from the feed gives an empty FeatureObject.
            ManifestActionRunner.getInstance(mAct).runFeature(activity.parser.currentManifest!!, activity.getFeature(featureID))
        }
    }

    private fun showFeature(holder: PageHolder, featureID: String) {
        // An unknown id gives an empty feature, so the title is blank and the icon shows nothing.
        val feature = (mAct as ManifestActivity).getFeature(featureID)
        holder.title.text = feature.title
        holder.icon.visibility = View.VISIBLE
        if (!feature.imageURL.isNullOrEmpty()) Glide.with(mAct).load(feature.imageURL).into(holder.icon)
        else holder.icon.setImageDrawable(ManifestResourceRunner.getInstance(mAct)!!.getMenuIcon(feature.image))
    }

    /** The feed's translation for the device's language, or the feed itself. */
    @Suppress("UNCHECKED_CAST")
    private fun <T : WidgetPayload> translated(feed: T): T =
        feed.getTranslationObject()?.get(Locale.getDefault().language) as T? ?: feed
}
