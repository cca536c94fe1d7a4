/*
 * Turns a manifest submenu into a column of Android views. buildSubmenu switches to the main
 * thread. buildSubmenuOnMain then either hands a non-cover submenu to the activity's all-in-one
 * path or paints the cover background, and buildItems walks the items, choosing one get...View
 * builder per type and placing each result between that type's spacers from
 * SUBMENU_SPACING_VALUES. Colors are resolved by getColorByPriorityList, which takes the first
 * non-empty hex from a list running from item to submenu to main screen, with white last. Social
 * feeds load on the IO dispatcher into a placeholder frame, widget pagers auto-slide through the
 * builder's shared handler, and video and audio items use the supplied ExoPlayers in item order.
 */
package com.norvario.core.manifest.builders

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Handler
import android.text.Html
import android.text.format.DateUtils
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.Space
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2

import com.bumptech.glide.Glide
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.norvario.core.R
import com.norvario.core.base.CoordinatorActivity
import com.norvario.core.components.SubmenuIconView
import com.norvario.core.dialog.OCVDialog
import com.norvario.core.error.OCVLog
import com.norvario.core.features.contacts.ContactsFragment
import com.norvario.core.features.push_3.TickerTape
import com.norvario.core.manifest.ManifestActivity
import com.norvario.core.manifest.ManifestParser
import com.norvario.core.manifest.runners.ManifestActionRunner
import com.norvario.core.manifest.runners.ManifestResourceRunner
import com.norvario.core.models.FeatureObject
import com.norvario.core.models.MainManifestFeed
import com.norvario.core.models.SubmenuItem
import com.norvario.core.models.SubmenuObject
import com.norvario.core.models.SubmenuSocialMediaFeed
import com.norvario.core.utility.AnalyticsManager
import com.norvario.core.utility.OCVArgs
import com.norvario.core.utility.SerialPair
import com.norvario.core.widget.DepthPageTransformer
import com.norvario.core.widget.WidgetContainerAdapter

import java.net.URL
import java.util.ArrayList

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Dp heights of the spacers that buildItems puts above and below each item, keyed by item type. A
 * type with no entry, such as audio, gets no spacers at all, while a 0 entry still adds a spacer
 * of zero height. Example: a header sits between two 6 dp spacers, and an image has 6 dp above it
 * and 3 dp below it.
 */
val SUBMENU_SPACING_VALUES: Map<String, SubmenuSpace> = mapOf(
    "feature" to SubmenuSpace(3, 3),
    "hotButtons" to SubmenuSpace(3, 3),
    "header" to SubmenuSpace(6, 6),
    "textColumns" to SubmenuSpace(6, 6),
    "image" to SubmenuSpace(6, 3),
    "icons" to SubmenuSpace(4, 0),
    "widget" to SubmenuSpace(3, 3),
    "socialMediaView" to SubmenuSpace(6, 6),
    "ticker" to SubmenuSpace(0, 0),
    "foobar" to SubmenuSpace(0, 0),
    "bodyText" to SubmenuSpace(6, 6),
    "video" to SubmenuSpace(6, 6)
)

/** Space in dp before (top) and after (bottom) a submenu item's view. */
data class SubmenuSpace(val top: Int, val bottom: Int)

/**
 * Single Responsibility component for building Dynamic Views inside Submenus.
 */
class SubmenuBuilder {

    // Shared by every AutoSlider this builder creates. The no-argument Handler binds to the looper
    // of the thread that constructs the builder, so the builder has to be created on a thread with
    // a looper, and the page changes it posts run on that thread.
    var handler = Handler()

    // Entry point for a whole submenu. It switches to the main dispatcher, because every step
    // below creates or changes views. It passes this instance on as buildSubmenuOnMain's builder,
    // so the items are built by the same object whose handler drives the widget sliders.
    suspend fun buildSubmenu(
        mAct: CoordinatorActivity,
        submenu: SubmenuObject,
        submenuIdOrURL: String,
        linearLayout: LinearLayout,
        baseLayout: FrameLayout,
        backgroundImage: ImageView,
        getFeature: (String) -> FeatureObject,
        players: List<ExoPlayer>,
    ) = withContext(Dispatchers.Main) {

        buildSubmenuOnMain(mAct, submenu, linearLayout, this@SubmenuBuilder, backgroundImage, baseLayout, submenuIdOrURL, getFeature, players)
    }

    // Builds one feature button card. Each color takes the first non-empty hex along its list,
    // starting with the item. Example: with no item buttonHex and a feature iconHex of #ff0000,
    // the icon tint is red whatever the submenu sets. The click handler casts mAct to
    // ManifestActivity, so this view only works inside that activity.
    internal fun getFeatureView(
        item: SubmenuItem,
        submenu: SubmenuObject,
        mAct: CoordinatorActivity,
        mainScreen: MainManifestFeed,
        getFeature: (String) -> FeatureObject,
    ): FrameLayout {
        val featureView = mAct.layoutInflater.inflate(R.layout.submenu_feature_view, null) as FrameLayout
        val background = featureView.findViewById<CardView>(R.id.submenu_feature_background)
        val image = featureView.findViewById<ImageView>(R.id.submenu_feature_image)
        val text = featureView.findViewById<TextView>(R.id.submenu_feature_text)

        // Here item.url holds the feature id and must be non-null, or the !! throws before any
        // view is filled in.
        val feature = getFeature(item.url!!)
        val iconColor = getColorByPriorityList(
            listOf(
                item.buttonHex, feature.iconHex, submenu.buttonHex, mainScreen.buttonHex,
            ),
        )
        // The fill skips both the feature and the main screen. With no item or submenu fill, the
        // card is white.
        val backgroundColor = getColorByPriorityList(listOf(item.fillHex, submenu.fillHex))
        val textColor = getColorByPriorityList(
            listOf(
                item.textHex, feature.textHex, submenu.textHex, mainScreen.buttonTextHex,
            ),
        )

        // The transparent subtype ignores both fill hexes and uses a fixed faint white with no
        // shadow.
        if (item.subtype == "transparent") {
            background.setCardBackgroundColor(Color.parseColor("#22FFFFFF"))
            background.cardElevation = mAct.getDP(0).toFloat()
        } else background.setCardBackgroundColor(Color.parseColor(backgroundColor))

        // The image source is chosen in this order: the remote imageURL through Glide, then a
        // bundled menu icon named by feature.image and tinted with iconColor, then no image at
        // all. A URL on a destroyed activity skips Glide and falls through to the bundled icon
        // check.
        if (!mAct.isNullOrEmpty(feature.imageURL) && !mAct.isDestroyed) {
            Glide.with(mAct).load(feature.imageURL).into(image)
        } else if (!mAct.isNullOrEmpty(feature.image)) {
            val resourceRunner = ManifestResourceRunner.getInstance(mAct)!!
            image.setImageDrawable(resourceRunner.getMenuIcon(feature.image))
            image.setColorFilter(Color.parseColor(iconColor))
        } else {
            // Without an icon, the image is removed from the layout and the title gets 24 dp of
            // side padding instead of sitting beside an empty slot.
            image.visibility = View.GONE
            text.setPadding(mAct.getDP(24), 0, mAct.getDP(24), 0)
        }

        text.text = feature.title
        text.setTextColor(Color.parseColor(textColor))
        // The toolbar flag is set on every tap, before runFeature, so it is already true when the
        // feature starts.
        featureView.setOnClickListener {
            (mAct as ManifestActivity).setWidgetDoNotHideToolbar(true)
            ManifestActionRunner.getInstance(mAct).runFeature(mainScreen, feature)
        }

        return featureView
    }

    // Builds a row of exactly two feature buttons from item.items; the first id drives the first
    // card and the second id the second card. Any other count, including a null list, shows a
    // toast and returns an empty LinearLayout, which buildItems still places between the
    // hotButtons spacers.
    internal fun getHotButtonsView(
        item: SubmenuItem,
        submenu: SubmenuObject,
        mAct: CoordinatorActivity,
        mainScreen: MainManifestFeed,
        getFeature: (String) -> FeatureObject,
    ): LinearLayout {
        if (item.items?.size != 2) {
            mAct.displayToast("Submenu hot buttons item not setup correctly.")
            return LinearLayout(mAct)
        }

        val hotButtons = mAct.layoutInflater.inflate(R.layout.submenu_hot_buttons_view, null) as LinearLayout
        val backgrounds = listOf(
            hotButtons.findViewById<CardView>(R.id.submenu_hotbutton1_background),
            hotButtons.findViewById<CardView>(R.id.submenu_hotbutton2_background),
        )
        val texts = listOf(
            hotButtons.findViewById<TextView>(R.id.submenu_hotbutton1_text),
            hotButtons.findViewById<TextView>(R.id.submenu_hotbutton2_text),
        )

        val features = listOf(getFeature(item.items[0]), getFeature(item.items[1]))
        // With no fill on the item or the submenu, the buttons fall back to white, as the
        // feature view does.
        val backgroundColor = getColorByPriorityList(listOf(item.fillHex, submenu.fillHex))

        // Text colors are worked out per button because the feature's own textHex is second in the
        // list. With no item textHex, button one can be black and button two white if their
        // features differ.
        val textColors = mutableListOf<String>()
        features.forEach {
            textColors.add(
                getColorByPriorityList(
                    listOf(
                        item.textHex, it.textHex, submenu.textHex, mainScreen.buttonTextHex,
                    ),
                ),
            )
        }

        // As in getFeatureView, the transparent subtype replaces the fill with faint white and
        // removes the elevation on both cards.
        if (item.subtype == "transparent") {
            backgrounds.forEach { it.setCardBackgroundColor(Color.parseColor("#22FFFFFF")) }
            backgrounds.forEach { it.cardElevation = mAct.getDP(0).toFloat() }
        } else backgrounds.forEach { it.setCardBackgroundColor(Color.parseColor(backgroundColor)) }

        texts.forEachIndexed { i, text ->
            text.text = features[i].title
            text.setTextColor(Color.parseColor(textColors[i]))
        }

        // The listener goes on each card rather than on its text, so the whole button area can be
        // tapped, and each listener captures features[i] for its own index.
        backgrounds.forEachIndexed { i, button ->
            button.setOnClickListener {
                (mAct as ManifestActivity).setWidgetDoNotHideToolbar(true)
                ManifestActionRunner.getInstance(mAct).runFeature(mainScreen, features[i])
            }
        }

        return hotButtons
    }

    // Builds a title line from item.title. An alignment of left or right maps to start or end
    // gravity; null or any other value centers the text.
    internal fun getHeaderView(
        item: SubmenuItem,
        submenu: SubmenuObject,
        mAct: CoordinatorActivity,
        mainScreen: MainManifestFeed,
    ): FrameLayout {
        val headerView = mAct.layoutInflater.inflate(R.layout.submenu_header_view, null) as FrameLayout
        val textView = headerView.findViewById<TextView>(R.id.submenu_header_text)

        val textColor = getColorByPriorityList(listOf(item.textHex, submenu.textHex, mainScreen.buttonTextHex))
        textView.text = item.title
        textView.setTextColor(Color.parseColor(textColor))

        textView.gravity = when (item.alignment) {
            "left" -> Gravity.START
            "right" -> Gravity.END
            else -> Gravity.CENTER
        }

        return headerView
    }

    // Fills two columns from the HTML strings in leftColumn and rightColumn, both in the same text
    // color. The trim removes the blank space that block tags such as paragraphs leave at the ends
    // after parsing.
    internal fun getTextColumnsView(
        item: SubmenuItem,
        submenu: SubmenuObject,
        mAct: CoordinatorActivity,
        mainScreen: MainManifestFeed,
    ): LinearLayout {
        val textColumns = mAct.layoutInflater.inflate(R.layout.submenu_text_columns_view, null) as LinearLayout
        val left = textColumns.findViewById<AppCompatTextView>(R.id.submenu_text_left_column)
        val right = textColumns.findViewById<AppCompatTextView>(R.id.submenu_text_right_column)

        val textColor = getColorByPriorityList(listOf(item.textHex, submenu.textHex, mainScreen.buttonTextHex))

        left.text = Html.fromHtml(item.leftColumn, Html.FROM_HTML_MODE_LEGACY).trim()
        left.setTextColor(Color.parseColor(textColor))
        right.text = Html.fromHtml(item.rightColumn, Html.FROM_HTML_MODE_LEGACY).trim()
        right.setTextColor(Color.parseColor(textColor))

        return textColumns
    }

    // Builds a tappable picture card whose height follows the screen width. Unlike the other
    // builders, the fill has no white fallback: with no fillHex, the card keeps the color from its
    // layout.
    internal fun getImageView(
        item: SubmenuItem,
        mAct: CoordinatorActivity,
    ): FrameLayout {
        val imageView = mAct.layoutInflater.inflate(R.layout.submenu_image_view, null) as FrameLayout

        val background = imageView.findViewById<CardView>(R.id.submenu_image_card)

        val backgroundColor = item.fillHex
        if (!backgroundColor.isNullOrEmpty()) background.setCardBackgroundColor(Color.parseColor(backgroundColor))

        // The picture is an ImageView made in code and added to the card, sized by the height
        // computed below.
        val image = ImageView(mAct)
        val displayMetrics = DisplayMetrics()
        val display = mAct.windowManager.defaultDisplay
        display.getMetrics(displayMetrics)

        // The height is the screen width times the ratio, or 0.35 when the ratio is absent. On a
        // 1080 px wide screen, the default gives 378 px.
        val height = (displayMetrics.widthPixels * (item.ratio ?: 0.35)).toInt()
        image.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            height,
        )
        // Only fit gives FIT_CENTER; any other or missing scaleType crops the image to fill.
        image.scaleType = if (item.scaleType == "fit") ImageView.ScaleType.FIT_CENTER else ImageView.ScaleType.CENTER_CROP
        if (!mAct.isDestroyed) Glide.with(mAct).load(item.url).into(image)
        background.addView(image)

        // Tapping opens item.url again in an image dialog, so the same URL drives both the
        // thumbnail and the enlarged view.
        background.setOnClickListener {
            OCVDialog.createImageDialog(mAct, item.url)
        }

        return imageView
    }

    // Lays feature icons out in rows of item.columns, taken from item.items. Each row is a
    // horizontal LinearLayout with weighted Space views: 0.5 at each end and 1.0 between icons, so
    // each end gap gets half the share of an inner gap. Example with 5 ids and 3 columns: row one
    // is 0.5, icon, 1, icon, 1, icon, 0.5, and row two is 0.5, icon, 1, icon, 0.5, so the last row
    // is not padded out to three slots.
    internal fun getIconsView(
        item: SubmenuItem,
        submenu: SubmenuObject,
        mAct: CoordinatorActivity,
        mainScreen: MainManifestFeed,
        getFeature: (String) -> FeatureObject,
    ): FrameLayout {
        // A null or empty id list shows a toast and returns an empty frame, which still gets the
        // icons spacers.
        if (item.items.isNullOrEmpty()) {
            mAct.displayToast("Submenu icon item not setup correctly.")
            return FrameLayout(mAct)
        }

        val iconView = mAct.layoutInflater.inflate(R.layout.submenu_icons_view, null) as FrameLayout
        val parent = iconView.findViewById<LinearLayout>(R.id.submenu_icons_parent)
        val backgroundImageView = iconView.findViewById<ImageView>(R.id.submenu_icons_image)
        // Declared var because it is replaced by a new row each time a row fills; the first row
        // comes from the inflated layout.
        var horizontalLayout = iconView.findViewById<LinearLayout>(R.id.submenu_icons_linear)

        val buttonColor = getColorByPriorityList(listOf(item.buttonHex, submenu.buttonHex, mainScreen.buttonHex))
        val circleColor = getColorByPriorityList(listOf(item.circleHex, submenu.circleHex))
        val textColor = getColorByPriorityList(listOf(item.textHex, submenu.textHex, mainScreen.buttonTextHex))

        // The background image loads only when backgroundImageURL is non-null, and it is drawn at
        // item.alpha opacity.
        if (item.backgroundImageURL != null) {
            backgroundImageView.alpha = item.alpha.toFloat()
            backgroundImageView.scaleType = if (item.scaleType == "fit") ImageView.ScaleType.FIT_CENTER else ImageView.ScaleType.CENTER_CROP
            Glide.with(mAct).load(item.backgroundImageURL).into(backgroundImageView)
        }

        horizontalLayout.addView(getHorizontalSpacer(mAct, 0.5f))

        item.items.forEachIndexed { i, featureID ->
            val columnIndex = i % item.columns

            if (columnIndex != 0) horizontalLayout.addView(getHorizontalSpacer(mAct, 1.0f))

            // An empty id still fills its grid slot, with an icon built from a blank
            // FeatureObject, black colors and a click that does nothing, so the icons after it
            // stay in their columns.
            if (featureID == "") {
                val iconItem = SubmenuIconView(
                    context = mAct,
                    subtype = null,
                    buttonColor = "#ff000000",
                    circleColor = "#ff000000",
                    textColor = "#ff000000",
                    feature = FeatureObject(),
                    onClick = { },
                )
                horizontalLayout.addView(iconItem)
            } else {
                val feature = getFeature(featureID)
                val iconItem = SubmenuIconView(
                    context = mAct,
                    subtype = item.subtype,
                    buttonColor = buttonColor,
                    circleColor = circleColor,
                    textColor = textColor,
                    feature = feature,
                    onClick = {
                        ManifestActionRunner.getInstance(mAct).runFeature(mainScreen, feature)
                    },
                )
                horizontalLayout.addView(iconItem)
            }

            // A new row starts after the last column only when more ids follow, so no empty
            // trailing row is added. Placeholders wrap the row like any other icon.
            if (columnIndex == item.columns - 1 && i != item.items.size - 1) {
                // This closes the full row: a trailing half spacer, then a 16 dp gap in the
                // parent, then the next row. The new row is added to the parent only after the
                // gap, so rows and gaps alternate.
                horizontalLayout.addView(getHorizontalSpacer(mAct, 0.5f))
                parent.addView(getVerticalSpacer(mAct, 16))
                horizontalLayout = LinearLayout(mAct)
                horizontalLayout.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                )
                horizontalLayout.orientation = LinearLayout.HORIZONTAL
                horizontalLayout.addView(getHorizontalSpacer(mAct, 0.5f))
                parent.addView(horizontalLayout)
            }
        }

        // Closes the last row, full or partial, with its trailing half spacer.
        horizontalLayout.addView(getHorizontalSpacer(mAct, 0.5f))
        return iconView
    }

    // Builds a paged widget card sized from the screen width, with its own adapter, page
    // transformer and optional auto-slide. Both item.widget and its views list must be non-null,
    // because both are read with !!.
    internal fun getWidgetView(
        item: SubmenuItem,
        mAct: CoordinatorActivity,
        tabbarOverride: Boolean,
    ): LinearLayout {
        val widgetView = mAct.layoutInflater.inflate(R.layout.submenu_widget_view, null) as LinearLayout
        val widgetCard = widgetView.findViewById<CardView>(R.id.submenu_widget_card)
        // Each widget keeps its own pager and auto-slider, so widgets in one submenu slide apart.
        val viewPager = widgetView.findViewById<ViewPager2>(R.id.submenu_widget_viewpager)

        val params = widgetCard.layoutParams
        val displayMetrics = DisplayMetrics()
        val display = mAct.windowManager.defaultDisplay
        display.getMetrics(displayMetrics)
        // The card is the screen width minus 16 dp, and its height is that width times the ratio,
        // or 0.6 when the ratio is absent. Example: if getDP(16) gives 48 on a 1080 px screen, the
        // card is 1032 by 619 px.
        val width = displayMetrics.widthPixels - mAct.getDP(16)
        val widget = item.widget!!

        // Set ratio from Manifest
        val height = (width * (widget.ratio ?: 0.6)).toInt()
        params.height = height
        widgetCard.layoutParams = params

        // isHomeScreen is true only in all-in-one mode when the manifest sets openToFeature. The
        // adapter's last flag is true only when this is not the home screen and tabbarOverride is
        // false.
        val isHomeScreen = (mAct as ManifestActivity).isAllInOnePublic && mAct.parser.appManifest?.openToFeature != null

        // Setup Adapter
        val api = mAct.getString(R.string.aws_api_key)
        val adapter = WidgetContainerAdapter(mAct, widget, api, !isHomeScreen && !tabbarOverride)
        viewPager.adapter = adapter
        // With saving off, the pager keeps no saved state when the view is recreated and starts
        // again at page zero of the new adapter.
        viewPager.isSaveEnabled = false
        viewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        viewPager.setPageTransformer(DepthPageTransformer())

        // Widgets containing a YouTube view don't auto-slide
        var shouldAutoSlide = true
        // A single YouTube view anywhere in the widget turns off sliding for all of its pages.
        widget.views!!.forEach { if (it.type == "youtube") shouldAutoSlide = false }

        // Auto-Scroll Logic
        if (widget.delay != null && widget.delay != 0.0 && shouldAutoSlide) {
            val delay = widget.delay.toLong()
            val slider = AutoSlider(viewPager)
            // Start auto slider
            slider.triggerAutoSliderChange(adapter.itemCount, delay * 1000, true)

            // Any scroll state other than idle, such as dragging or settling, stops the slider.
            // Returning to idle starts it again with a full delay.
            viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrollStateChanged(state: Int) {
                    // If state is Idle (0), resume auto-scroll. Otherwise stop.
                    slider.triggerAutoSliderChange(adapter.itemCount, delay * 1000, state == ViewPager2.SCROLL_STATE_IDLE)
                    super.onPageScrollStateChanged(state)
                }
            })
        }

        return widgetView
    }

    // Loads and builds a social feed off the main thread. The network read, the JSON parse and the
    // layout inflation all run on the IO dispatcher, and the returned view is either the feed or
    // the loading dots.
    suspend fun getSocialFeed(
        item: SubmenuItem,
        mAct: CoordinatorActivity,
    ): View = withContext(Dispatchers.IO) { loadSocialFeed(item, mAct, this@SubmenuBuilder) }

    // Builds one card per feed entry into a vertical parent. The parent is inflated on the calling
    // thread, but the cards are added inside runOnUiThread. When this is called from the IO
    // dispatcher, as loadSocialFeed does, the cards are posted and may arrive after this method
    // has returned the parent.
    internal fun buildSocialMediaView(
        feed: SubmenuSocialMediaFeed,
        mAct: CoordinatorActivity,
    ): View {
        val parent = mAct.layoutInflater.inflate(R.layout.submenu_social_layout, null) as LinearLayout

        mAct.runOnUiThread {
            feed.socialItems?.forEach { social ->
                val view = if (social.banner.isNullOrEmpty()) {
                    mAct.layoutInflater.inflate(R.layout.submenu_social_item, null) as CardView
                } else {
                    mAct.layoutInflater.inflate(R.layout.submenu_social_banner_item, null) as CardView
                }

                val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                params.setMargins(mAct.getDP(4), mAct.getDP(2), mAct.getDP(4), mAct.getDP(6))
                view.layoutParams = params

                val title = view.findViewById<TextView>(R.id.social_title_text)
                val caption = view.findViewById<TextView>(R.id.social_type_text)
                val background =
                    if (social.banner.isNullOrEmpty()) {
                        view.findViewById<CardView>(R.id.submenu_social_background)
                    } else {
                        view.findViewById<CardView>(R.id.submenu_social_banner_background)
                    }
                val image = view.findViewById<ImageView>(R.id.social_image)

                title.text = social.title
                caption.text = social.typeLabel

                // Every card is white, whatever colors the submenu sets.
                background.setCardBackgroundColor(Color.parseColor("#FFFFFF"))
                // A non-empty icon URL takes priority. Otherwise a bundled drawable is picked by
                // the lower-cased type, so Facebook and facebook match, and any unknown type gets
                // splashImage.
                if (social.icon.isNotEmpty()) Glide.with(mAct).load(social.icon).into(image) else {
                    when (social.type.lowercase()) {
                        "email" -> image.setImageDrawable(ContextCompat.getDrawable(mAct, R.drawable.email_icon))
                        "text" -> image.setImageDrawable(ContextCompat.getDrawable(mAct, R.drawable.sms))
                        "phone" -> image.setImageDrawable(ContextCompat.getDrawable(mAct, R.drawable.call_icon))
                        "address" -> image.setImageDrawable(ContextCompat.getDrawable(mAct, R.drawable.address))
                        "contacts" -> image.setImageDrawable(ContextCompat.getDrawable(mAct, R.drawable.call_icon))
                        "shareapp" -> image.setImageDrawable(ContextCompat.getDrawable(mAct, R.drawable.share))
                        "neighbors" -> image.setImageDrawable(ContextCompat.getDrawable(mAct, R.drawable.neighbors))
                        "tumblr" -> image.setImageDrawable(ContextCompat.getDrawable(mAct, R.drawable.tumblr))
                        "snapchat" -> image.setImageDrawable(ContextCompat.getDrawable(mAct, R.drawable.snapchat_icon))
                        "linkedin" -> image.setImageDrawable(ContextCompat.getDrawable(mAct, R.drawable.linkedin_icon))
                        "reddit" -> image.setImageDrawable(ContextCompat.getDrawable(mAct, R.drawable.reddit_icon))
                        "discord" -> image.setImageDrawable(ContextCompat.getDrawable(mAct, R.drawable.discord))
                        "threads" -> image.setImageDrawable(ContextCompat.getDrawable(mAct, R.drawable.threads_icon))
                        "youtube" -> image.setImageDrawable(ContextCompat.getDrawable(mAct, R.drawable.youtube_icon))
                        "vimeo" -> image.setImageDrawable(ContextCompat.getDrawable(mAct, R.drawable.vimeo_icon))
                        "whatsapp" -> image.setImageDrawable(ContextCompat.getDrawable(mAct, R.drawable.whatsapp))
                        "x" -> image.setImageDrawable(ContextCompat.getDrawable(mAct, R.drawable.twitter_x))
                        "bluesky" -> image.setImageDrawable(ContextCompat.getDrawable(mAct, R.drawable.bluesky_icon))
                        "instagram" -> image.setImageDrawable(ContextCompat.getDrawable(mAct, R.drawable.instagram_icon))
                        "facebook" -> image.setImageDrawable(ContextCompat.getDrawable(mAct, R.drawable.facebook_icon))
                        "facebookpost" -> image.setImageDrawable(ContextCompat.getDrawable(mAct, R.drawable.facebook_icon))
                        "nextdoor" -> image.setImageDrawable(ContextCompat.getDrawable(mAct, R.drawable.nextdoor_icon))
                        "twitch" -> image.setImageDrawable(ContextCompat.getDrawable(mAct, R.drawable.twitch))
                        "telegram" -> image.setImageDrawable(ContextCompat.getDrawable(mAct, R.drawable.telegram))
                        "website" -> image.setImageDrawable(ContextCompat.getDrawable(mAct, R.drawable.website_icon))
                        "url" -> image.setImageDrawable(ContextCompat.getDrawable(mAct, R.drawable.website_icon))
                        "tiktok" -> image.setImageDrawable(ContextCompat.getDrawable(mAct, R.drawable.tiktok_icon))
                        "mastodon" -> image.setImageDrawable(ContextCompat.getDrawable(mAct, R.drawable.mastodon_icon))
                        "pinterest" -> image.setImageDrawable(ContextCompat.getDrawable(mAct, R.drawable.pinterest_icon))
                        "wechat" -> image.setImageDrawable(ContextCompat.getDrawable(mAct, R.drawable.wechat))
                        else -> image.setImageDrawable(ContextCompat.getDrawable(mAct, R.drawable.splashImage))
                    }
                }

                if (!social.banner.isNullOrEmpty()) {
                    val bannerImage = view.findViewById<ImageView>(R.id.social_banner_image)
                    Glide.with(mAct).load(social.banner).into(bannerImage)
                }

                // The tap runs setSocialOnClickListener directly, and the null it returns is
                // ignored.
                view.setOnClickListener {
                    setSocialOnClickListener(
                        social.title,
                        social.type,
                        mAct,
                        social.identifier,
                    )
                }
                parent.addView(view)
                // A 6 dp spacer follows every card, including the last one.
                parent.addView(getVerticalSpacer(mAct, 6))
            }
        }

        return parent
    }

    // Builds the notification ticker, with every value falling back from the item to the current
    // manifest. The default text list ends in the literal Notification History, so the helper's
    // white hex fallback can only apply to the four colors. mAct must be a ManifestActivity with a
    // non-null currentManifest.
    internal fun getTickerView(
        item: SubmenuItem,
        mAct: CoordinatorActivity,
    ): View {
        val mainManifest = (mAct as ManifestActivity).parser.currentManifest!!
        val defText = getColorByPriorityList(
            listOf(item.tickerDefaultText, mainManifest.tickerDefaultText, "Notification History"),
        )
        val actTextColor = getColorByPriorityList(listOf(item.tickerActiveTextHex, mainManifest.tickerActiveTextHex))
        val actBackground = getColorByPriorityList(listOf(item.tickerActiveHex, mainManifest.tickerActiveHex))
        val defTextColor = getColorByPriorityList(listOf(item.tickerDefaultTextHex, mainManifest.tickerDefaultTextHex))
        val defBackground = getColorByPriorityList(listOf(item.tickerDefaultHex, mainManifest.tickerDefaultHex))
        return TickerTape(
            context = mAct,
            defaultText = defText,
            activeTextColor = actTextColor,
            activeBackground = actBackground,
            defaultTextColor = defTextColor,
            defaultBackground = defBackground,
            default2 = null,
            active2 = null,
            duration = item.ticker,
        )
    }

    // Passes the work to FoobarBuilder; item.foobar must be non-null.
    internal fun getFoobarView(
        item: SubmenuItem,
        mAct: CoordinatorActivity,
    ): View {
        val inflater = LayoutInflater.from(mAct)
        val builder = FoobarBuilder(mAct, item.foobar!!)
        return builder.buildFoobar(inflater)
    }

    // Builds a block of plain body text. Unlike textColumns, the text is set as it is, without
    // HTML parsing, while alignment and color follow the same rules as the header.
    internal fun getBodyTextView(
        item: SubmenuItem,
        submenu: SubmenuObject,
        mAct: CoordinatorActivity,
        mainScreen: MainManifestFeed,
    ): FrameLayout {
        val bodyTextView = mAct.layoutInflater.inflate(R.layout.submenu_body_text_view, null) as FrameLayout
        val textView = bodyTextView.findViewById<TextView>(R.id.submenu_body_text)

        val bodyTextColor = getColorByPriorityList(
            listOf(item.textHex, submenu.textHex, mainScreen.buttonTextHex),
        )
        textView.gravity = when (item.alignment) {
            "left" -> Gravity.START
            "right" -> Gravity.END
            else -> Gravity.CENTER
        }
        textView.text = item.text
        textView.setTextColor(Color.parseColor(bodyTextColor))

        return bodyTextView
    }

    // Attaches the given player to the video surface and loads item.url into it. With no url,
    // nothing is attached. With a null player, the surface gets no player and no media is set.
    internal fun getVideoView(
        item: SubmenuItem,
        mAct: CoordinatorActivity,
        player: ExoPlayer?,
    ): FrameLayout {
        val videoView = mAct.layoutInflater.inflate(R.layout.submenu_video_view, null) as FrameLayout
        val videoSurface = videoView.findViewById<PlayerView>(R.id.submenu_video)

        if (item.url != null) {
            videoSurface.player = player
            val mediaItem = MediaItem.fromUri(item.url)
            // With autoplay off, the item is only prepared and stays paused until playback is
            // started.
            player?.setMediaItem(mediaItem)
            player?.prepare()
            if (item.autoplay) player?.play()
        }

        return videoView
    }

    // Builds an audio card with play/pause, 15-second skips, a seek bar, and elapsed and total
    // times; the seek bar, the loop and the listeners all count in whole seconds. With a null
    // player, the card still shows the title and subtitle, but its buttons start no playback.
    internal fun getAudioView(
        item: SubmenuItem,
        mAct: CoordinatorActivity,
        player: ExoPlayer?,
    ): CardView {
        val audioView = mAct.layoutInflater.inflate(R.layout.submenu_audio_view, null) as CardView
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        params.setMargins(mAct.getDP(12), mAct.getDP(6), mAct.getDP(12), mAct.getDP(6))
        audioView.layoutParams = params

        val playPause = audioView.findViewById<ImageView>(R.id.submenu_audio_play_pause)
        val title = audioView.findViewById<TextView>(R.id.submenu_audio_title)
        val subtitle = audioView.findViewById<TextView>(R.id.submenu_audio_subtitle)
        val seekBar = audioView.findViewById<SeekBar>(R.id.submenu_audio_seekbar)
        val backwards = audioView.findViewById<ImageView>(R.id.submenu_audio_backwards)
        val forward = audioView.findViewById<ImageView>(R.id.submenu_audio_forward)
        val fullTime = audioView.findViewById<TextView>(R.id.submenu_audio_full_time)
        val timeElapsed = audioView.findViewById<TextView>(R.id.submenu_audio_time_elapsed)

        if (player != null) {
            // item.url must be non-null whenever a player is supplied.
            val mediaItem = MediaItem.fromUri(item.url!!)
            player.setMediaItem(mediaItem)
            // play() only asks the player to start. Audio begins once prepare() below has loaded
            // the item, while the icon switches to pause straight away.
            if (item.autoplay) {
                player.play()
                playPause.setImageDrawable(mAct.resources.getDrawable(R.drawable.pause))
            }
            // This listener sets the bar maximum and the total time when the player reaches READY,
            // because the duration is not known before then.
            player.addListener(audioPlayerListener(seekBar, player, fullTime))
        }
        // prepare runs after the listener is added, so the READY change that sets the total time
        // cannot happen before anyone is listening.
        player?.prepare()
        if (player != null) {
            // The progress loop never ends on its own, so it is cancelled when the card leaves the
            // window, as it does when the screen changes or closes.
            val progress = CoroutineScope(Dispatchers.Main).launch { audioProgressLoop(seekBar, player, timeElapsed) }
            audioView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {}
                override fun onViewDetachedFromWindow(v: View) = progress.cancel()
            })
        }
        // Seeking happens only when the thumb is released, at the bar's progress in seconds times
        // 1000.
        seekBar.setOnSeekBarChangeListener(audioSeekBarListener(player))

        // Skip 15 seconds back or forward
        backwards.setOnClickListener { player?.seekTo(player.currentPosition - 15000) }
        forward.setOnClickListener { player?.seekTo(player.currentPosition + 15000) }

        // The toggle reads isPlaying at the moment of the tap, so the icon follows the player's
        // real state. A paused or ended player, or a null one, takes the play branch.
        playPause.setOnClickListener {
            if (player?.isPlaying == true) {
                playPause.setImageDrawable(mAct.resources.getDrawable(R.drawable.play))
                player.pause()
            } else {
                playPause.setImageDrawable(mAct.resources.getDrawable(R.drawable.pause))
                player?.play()
            }
        }
        title.text = item.title
        subtitle.text = item.subtitle

        return audioView
    }

    // ============================================================================== //

    /**
     * Infinite loop updating the seek bar and elapsed time every 250ms while playing.
     */
    private suspend fun audioProgressLoop(
        seekBar: SeekBar,
        player: ExoPlayer,
        timeElapsed: TextView,
    ) {
        // Runs on the main dispatcher, since it writes to views directly. delay suspends between
        // passes, which is also where a cancel from the detach listener takes effect. While the
        // player is paused, the bar and label keep their last values.
        val delayMs = 250L
        while (true) {
            if (player.isPlaying) {
                // Example: 65400 ms played of 185000 ms gives a maximum of 185, a progress of 65
                // and the label 01:05; fractions of a second are dropped.
                val position = player.currentPosition.toInt()
                // Seek bar units are seconds
                seekBar.max = (player.duration / 1000).toInt()
                seekBar.progress = position / 1000
                timeElapsed.text = DateUtils.formatElapsedTime(player.currentPosition / 1000)
            }
            delay(delayMs)
        }
    }

    /**
     * Listener for player state changes.
     */
    private fun audioPlayerListener(
        seekBar: SeekBar,
        player: ExoPlayer,
        totalTime: TextView,
    ): Player.Listener {
        // Only the READY state is handled. Example: a 185000 ms track gives a bar maximum of 185
        // and a total label of 03:05.
        return object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                if (playbackState == ExoPlayer.STATE_READY) {
                    seekBar.max = (player.duration / 1000).toInt()
                    totalTime.text = DateUtils.formatElapsedTime(player.duration / 1000)
                }
            }
        }
    }

    /**
     * Listener for user interaction with the SeekBar.
     */
    private fun audioSeekBarListener(player: ExoPlayer?): SeekBar.OnSeekBarChangeListener {
        // Only the release callback acts; progress changes during a drag are ignored, so the
        // player is not moved on every step.
        return object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                sb: SeekBar?,
                progress: Int,
                fromUser: Boolean,
            ) {
                // No-op
            }

            override fun onStartTrackingTouch(sb: SeekBar?) {
                // No-op
            }

            override fun onStopTrackingTouch(sb: SeekBar?) {
                // Seek player to the selected position in milliseconds
                player?.seekTo(sb?.progress!! * 1000L)
            }
        }
    }

    // =============================================================================== //
    // HELPERS
    // =============================================================================== //

    /**
     * The auto-slider of one widget's pager: each widget gets its own, so a second widget in the
     * submenu neither stops the first nor doubles its own pace.
     */
    private inner class AutoSlider(private val viewPager: ViewPager2) {
        /**
         * Holds the latest runnable so the off branch can remove its pending post. An off call
         * must follow an on call, because runnable is read with !!.
         */
        private var runnable: Runnable? = null
        /**
         * Also checked inside the runnable, so a post already queued when the slider is turned off
         * stops instead of turning the page.
         */
        var isAutoScrolling = false

        fun triggerAutoSliderChange(
            itemCount: Int,
            delay: Long,
            on: Boolean,
        ) {
            if (on) {
                isAutoScrolling = true
                runnable =
                    Runnable {
                        // Moves past the last page by wrapping: with 3 pages, from page 2 the next
                        // index is 3, which is reset to 0.
                        if (isAutoScrolling) {
                            // Handle page transitioning
                            var currentPos = viewPager.currentItem
                            currentPos++
                            if (currentPos >= itemCount) currentPos = 0
                            viewPager.setCurrentItem(currentPos)
                            // The runnable reposts itself, so one start keeps changing pages every
                            // delay ms until the slider is turned off.
                            handler.postDelayed(runnable!!, delay)
                        }
                    }
                handler.postDelayed(runnable!!, delay)
            } else {
                isAutoScrolling = false
                handler.removeCallbacks(runnable!!)
            }
        }
    }

    // Returns the first entry that is neither null nor empty, or #ffffff when there is none. The
    // list order is the priority, so callers put the most specific source first. Example:
    // listOf(null, "", "#000000") gives #000000.
    private fun getColorByPriorityList(colors: List<String?>): String {
        return colors.firstOrNull { !it.isNullOrEmpty() } ?: "#ffffff"
    }

    // A zero-width, 1 px high Space whose width comes only from its weight, used to spread the
    // icons across a row.
    private fun getHorizontalSpacer(
        mAct: CoordinatorActivity,
        weight: Float,
    ): View =
        Space(mAct).apply {
            layoutParams =
                LinearLayout.LayoutParams(
                    0,
                    1,
                    weight,
                )
        }

    // A full-width Space of heightDP dp, used between items, icon rows and social cards. Its
    // weight of 1 means it can grow when its parent is a vertical LinearLayout with spare height.
    fun getVerticalSpacer(
        mAct: CoordinatorActivity,
        heightDP: Int,
    ): View =
        Space(mAct).apply {
            layoutParams =
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    mAct.getDP(heightDP),
                    1f,
                )
        }

    // Runs the action for one social entry straight away. The analytics name is the title with
    // spaces removed, cut to 35 characters, plus a suffix: City Hall News of type youtube logs
    // CityHallNewsYoutube. Any type that is not matched opens id as a link, the same way website
    // does.
    fun setSocialOnClickListener(
        title: String,
        type: String,
        context: CoordinatorActivity,
        id: String,
    ): View.OnClickListener? {
        val titleName = title.replace(" ", "").take(35)

        // Every branch returns null, so callers get no listener back and the action runs at once.
        // Matching lower-cases type, as the icon lookup does.
        when (type.lowercase()) {
            "youtube" -> {
                AnalyticsManager.openFeature("${titleName}Youtube")
                // Youtube App Dependency: startActivity is inside the try, so a missing app falls
                // back to the web.
                try {
                    context.startActivity(
                        Intent(Intent.ACTION_VIEW, Uri.parse(id)).apply {
                            setPackage("com.google.android.youtube")
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        },
                    )
                } catch (e: ActivityNotFoundException) {
                    context.startActivity(
                        Intent(Intent.ACTION_VIEW, Uri.parse(id)).apply {
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        },
                    )
                }
                return null
            }

            "vimeo" -> {
                // The app link puts id after the vimeo app host. If no app handles it, the same id
                // is opened on the vimeo website.
                AnalyticsManager.openFeature("${titleName}Vimeo")
                try {
                    context.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("vimeo://app.vimeo.com/${id}"),
                        ).apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) },
                    )
                } catch (e: ActivityNotFoundException) {
                    context.startActivity(
                        Intent(Intent.ACTION_VIEW, Uri.parse("http://vimeo.com/$id")).apply {
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        },
                    )
                }
                return null
            }

            "mastodon", "reddit", "threads", "tiktok", "nextdoor" -> {
                // Analytics here uses type as it was given, not lower-cased, so Reddit and reddit
                // are logged differently. These types treat id as a full URI.
                AnalyticsManager.openFeature("$titleName$type")
                val intent =
                    Intent(Intent.ACTION_VIEW, Uri.parse(id)).apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                context.startActivity(intent)
                return null
            }

            "website" -> {
                // Errors from openLink are logged and not shown to the user.
                AnalyticsManager.openFeature("${titleName}Website")
                try {
                    context.transactionCoordinator.openLink(id)
                } catch (e: Exception) {
                    OCVLog.e("OCV - Social Media Error", e.message)
                }
                return null
            }

            "url" -> {
                // Behaves the same as website, including the Website analytics suffix.
                AnalyticsManager.openFeature("${titleName}Website")
                try {
                    context.transactionCoordinator.openLink(id)
                } catch (e: Exception) {
                    OCVLog.e("OCV - Social Media Error", e.message)
                }
                return null
            }

            "text" -> {
                // Here the analytics name is built from id, not from the title. sendTextMessage is
                // called with an empty first argument and id as the only list entry.
                AnalyticsManager.openFeature("${id.replace(" ", "")}Text")
                try {
                    context.transactionCoordinator.sendTextMessage("", arrayListOf(id))
                } catch (e: Exception) {
                    OCVLog.e("OCV - Social Media Error", e.message)
                }
                return null
            }

            "phone" -> {
                AnalyticsManager.openFeature("${titleName}Phone")
                try {
                    context.transactionCoordinator.call(id)
                } catch (e: Exception) {
                    OCVLog.e("OCV - Social Media Error", e.message)
                }
                return null
            }

            "share", "shareapp" -> {
                AnalyticsManager.openFeature("${titleName}Share")
                try {
                    context.transactionCoordinator.shareApp()
                } catch (e: Exception) {
                    OCVLog.e("OCV - Social Media Error", e.message)
                }
                return null
            }

            "email" -> {
                AnalyticsManager.openFeature("${titleName}Email")
                try {
                    // Uses the message/rfc822 type with the address in EXTRA_EMAIL, wrapped in a
                    // chooser. If starting it fails, the user sees a toast.
                    val i = Intent(Intent.ACTION_SEND).apply {
                        this.type = "message/rfc822"
                        putExtra(Intent.EXTRA_EMAIL, arrayOf(id))
                    }
                    context.startActivity(Intent.createChooser(i, "Send mail in:"))
                } catch (e: Exception) {
                    context.displayToast("There are no email clients installed.")
                    OCVLog.e("OCV - Social Media Error", e.message)
                }
                return null
            }

            "instagram" -> {
                AnalyticsManager.openFeature("${titleName}Instagram")
                try {
                    // The _u path with the Instagram package set is aimed at the app. If no
                    // activity is found, the plain profile URL goes to any handler.
                    val instagram = Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/_u/$id"))
                    instagram.setPackage("com.instagram.android")
                    context.startActivity(instagram)
                } catch (e: ActivityNotFoundException) {
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/$id")))
                }
                return null
            }

            "pinterest" -> {
                AnalyticsManager.openFeature("${titleName}Pinterest")
                // Pinterest and X fall back on any exception, not only when no activity is found.
                try { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("pinterest://www.pinterest.com/$id"))) }
                catch (e: Exception) { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.pinterest.com/$id"))) }
                return null
            }

            "linkedin" -> {
                AnalyticsManager.openFeature("${titleName}LinkedIn")
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(id)).apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) })
                return null
            }

            "facebookpost" -> {
                AnalyticsManager.openFeature("${titleName}Facebook")
                try {
                    // getPackageInfo throws when the Facebook app is not installed, which sends
                    // control to the web fallback.
                    context.packageManager.getPackageInfo("com.facebook.katana", 0)
                    val pageId = id.substring(0, id.indexOf('_'))
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/$pageId")))
                } catch (e: Exception) { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/$id"))) }
                return null
            }

            "facebook" -> {
                AnalyticsManager.openFeature("${titleName}Facebook")
                try {
                    context.packageManager.getPackageInfo("com.facebook.katana", 0)
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/$id")))
                } catch (e: Exception) { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/$id"))) }
                return null
            }

            "snapchat" -> {
                AnalyticsManager.openFeature("${titleName}Snapchat")
                try {
                    // Aimed at the Snapchat app by package; if no activity is found, the same add
                    // URL opens without a package.
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://snapchat.com/add/$id")).apply { setPackage("com.snapchat.android"); addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) })
                } catch (e: ActivityNotFoundException) { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://snapchat.com/add/$id")).apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }) }
                return null
            }

            "x" -> {
                AnalyticsManager.openFeature("${titleName}Twitter")
                // The app URI treats id as a user id, and the web fallback puts the same id in the
                // path.
                try { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("x://user?user_id=$id"))) }
                catch (e: Exception) { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://x.com/$id"))) }
                return null
            }

            "contacts" -> {
                AnalyticsManager.openFeature("${titleName}Contacts")
                // Opens an in-app contacts screen named with the unmodified title and reading id
                // as its feed; all other arguments are fixed.
                context.fragmentCoordinator.newFragment(
                    ContactsFragment.newInstance(
                        OCVArgs(
                            SerialPair("name", title), SerialPair("feed", id), SerialPair("directory", false), SerialPair("bio", false),
                            SerialPair("iconCard", false), SerialPair("hasSearch", true), SerialPair("subtypes", ArrayList<String>()),
                        ),
                        context,
                    ),
                )
                return null
            }
            else -> {
                AnalyticsManager.openFeature("${titleName}Website")
                try {
                    context.transactionCoordinator.openLink(id)
                } catch (e: Exception) {
                    OCVLog.e("OCV - Social Media Error", e.message)
                }
                return null
            }
        }
    }

    // Lays out a cover submenu on the base layout and fills collectionView. A submenu whose cover
    // is false or null goes to initAllInOne instead, and nothing else here runs. mAct must be a
    // ManifestActivity, and the parser for its mode must already hold a main manifest, because
    // both are read with !!.
    internal fun buildSubmenuOnMain(
        mAct: CoordinatorActivity,
        submenu: SubmenuObject,
        collectionView: LinearLayout,
        builder: SubmenuBuilder,
        backgroundImage: ImageView,
        baseLayout: FrameLayout,
        submenuIdOrURL: String,
        getFeature: (String) -> FeatureObject,
        players: List<ExoPlayer>,
    ) {
        // Non-cover submenus open as an all-in-one feature
        if (submenu.cover != true) {
            OCVLog.d("OCVLog", "SubmenuActivity initAllinOne ${submenu.title}")
            (mAct as ManifestActivity).initAllInOne(submenu, null, false, null)
            return
        }

        // Padding is cleared so the background color and image reach the edges of the layout.
        baseLayout.setPadding(0, 0, 0, 0)

        // Determine Parent Screen for Styling Fallback
        val mainScreen =
            if (!(mAct as ManifestActivity).isLegacyPublic) {
                mAct.parser.currentManifest!!
            } else mAct.parserLegacy.mainManifest.value!!

        // Background Image Logic
        if (!mAct.isNullOrEmpty(submenu.imageURL) && !mAct.isDestroyed) {
            Glide.with(mAct).load(submenu.imageURL).into(backgroundImage)
        }

        // Background Color Logic
        val colorList = mutableListOf(submenu.backgroundHex)
        if (submenu.backgroundHex.isNullOrEmpty()) {
            if (!mAct.isLegacyPublic) {
                colorList += mainScreen.backgroundHex
            } else colorList += mainScreen.colorHex
        }

        baseLayout.setBackgroundColor(Color.parseColor(getColorByPriorityList(colorList)))

        // Cover screens always pass false for tabbarOverride.
        builder.buildItems(mAct, submenu, mainScreen, collectionView, getFeature, players, false)
    }

    /**
     * Builds the submenu's items into collectionView in order, each between the spacers of its
     * type; video and audio items take the next of players. Shared by the cover screen and
     * ManifestActivity.initAllInOne.
     */
    internal fun buildItems(
        mAct: CoordinatorActivity,
        submenu: SubmenuObject,
        mainScreen: MainManifestFeed,
        collectionView: LinearLayout,
        getFeature: (String) -> FeatureObject,
        players: List<ExoPlayer>,
        tabbarOverride: Boolean,
    ) {
        // One iterator serves both video and audio, so players are handed out in item order across
        // the two types. Example: items video, audio, video with two players leave the second
        // video with no player.
        val nextPlayers = players.iterator()
        // A null items list builds nothing, and an unknown type skips its item with no view and no
        // spacers. A social feed gets an empty frame at once so it keeps its place in the column;
        // the feed or the dots are added to that frame when the IO load returns on the main
        // dispatcher.
        submenu.items?.forEach { item ->
            val view = when (item.type) {
                "feature" -> getFeatureView(item, submenu, mAct, mainScreen, getFeature)
                "hotButtons" -> getHotButtonsView(item, submenu, mAct, mainScreen, getFeature)
                "header" -> getHeaderView(item, submenu, mAct, mainScreen)
                "textColumns" -> getTextColumnsView(item, submenu, mAct, mainScreen)
                "image" -> getImageView(item, mAct)
                "icons" -> getIconsView(item, submenu, mAct, mainScreen, getFeature)
                "widget" -> getWidgetView(item, mAct, tabbarOverride)
                "socialMediaView" -> FrameLayout(mAct).also { place ->
                    CoroutineScope(Dispatchers.Main).launch { place.addView(getSocialFeed(item, mAct)) }
                }
                "ticker" -> getTickerView(item, mAct)
                "foobar" -> getFoobarView(item, mAct)
                "bodyText" -> getBodyTextView(item, submenu, mAct, mainScreen)
                "video" -> getVideoView(item, mAct, if (nextPlayers.hasNext()) nextPlayers.next() else null)
                "audio" -> getAudioView(item, mAct, if (nextPlayers.hasNext()) nextPlayers.next() else null)
                else -> return@forEach
            }
            // Spacers go in the order top, view, bottom; a type missing from the map goes in with
            // no spacers.
            val space = SUBMENU_SPACING_VALUES[item.type]
            if (space != null) collectionView.addView(getVerticalSpacer(mAct, space.top))
            collectionView.addView(view)
            if (space != null) collectionView.addView(getVerticalSpacer(mAct, space.bottom))
        }
    }

    // Reads item.url as JSON in one blocking call and parses it with the shared Moshi adapter. The
    // dots are inflated first so they are ready as the fallback. Any exception is logged and the
    // dots are returned, including a bad or missing URL, an unreadable body, or a JSON null
    // reaching the !!.
    private fun loadSocialFeed(
        item: SubmenuItem,
        mAct: CoordinatorActivity,
        builder: SubmenuBuilder,
    ): View {
        val dots = mAct.layoutInflater.inflate(R.layout.loading_dots_view, null) as LinearLayout
        // The dots stay where the feed can't be read or parsed.
        return try {
            val json = URL(item.url).readText()
            val feed = ManifestParser.moshi.adapter(SubmenuSocialMediaFeed::class.java).fromJson(json)!!
            builder.buildSocialMediaView(feed, mAct)
        } catch (e: Exception) {
            OCVLog.e("OCV - Social Media Error", e.message)
            dots
        }
    }
}
