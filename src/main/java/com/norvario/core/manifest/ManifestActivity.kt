package com.norvario.core.manifest

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.google.android.exoplayer2.ExoPlayer
import com.norvario.core.R
import com.norvario.core.base.CoordinatorActivity
import com.norvario.core.error.OCVLog
import com.norvario.core.manifest.builders.SubmenuBuilder
import com.norvario.core.manifest.runners.ManifestActionRunner
import com.norvario.core.models.FeatureObject
import com.norvario.core.models.SubmenuObject
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The launcher: loads the manifest feed at the manifestFeed setting and opens its home feature,
 * or its first submenu where the feed names none.
 */
class ManifestActivity : CoordinatorActivity() {

    val parser = ManifestParser()
    val parserLegacy = ManifestParserLegacy()

    /** True for a feed in the legacy form, without appManifest. */
    var isLegacyPublic = false
        private set

    /** True while the screen shows a non-cover submenu, all-in-one. */
    var isAllInOnePublic = false
        private set

    private var widgetDoNotHideToolbar = false
    /** The players of the screen shown: one per video or audio item, in order. */
    var players: List<ExoPlayer> = listOf()
        private set
    /**
     * Cancelled in onDestroy, so a feed load or submenu build still running stops with the
     * activity.
     */
    private val scope = MainScope()
    private lateinit var baseLayout: FrameLayout
    private lateinit var backgroundImage: ImageView
    private lateinit var collectionView: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_manifest)
        baseLayout = findViewById(R.id.manifest_base)
        backgroundImage = findViewById(R.id.manifest_background)
        collectionView = findViewById(R.id.manifest_collection)

        scope.launch {
            val feed = try {
                // Read off the main thread; parse also stores the feed in parser.feed, which
                // getFeature and openSubmenu read.
                withContext(Dispatchers.IO) { parser.parse(URL(getString(R.string.manifestFeed)).readText()) }
            } catch (e: Exception) {
                // On any failure, the screen stays empty apart from the toast.
                OCVLog.e("OCV - Manifest Error", e.message)
                displayToast("The app's feed could not be loaded.")
                return@launch
            }
            isLegacyPublic = feed.appManifest == null
            // Only the legacy form publishes its main screen to parserLegacy's LiveData.
            if (isLegacyPublic) parserLegacy.mainManifest.value = feed.mainManifest

            // An openToFeature id that is not in features counts as none.
            val home = feed.appManifest?.openToFeature?.let { feed.features[it] }
            // Otherwise the map's first submenu key opens; a feed with no submenus throws
            // NoSuchElementException.
            if (home != null) ManifestActionRunner.getInstance(this@ManifestActivity).runFeature(feed.mainManifest, home)
            else openSubmenu(feed.submenus.keys.first())
        }
    }

    /** The feature of that id in the feed; an unknown id gives an empty feature. */
    fun getFeature(id: String): FeatureObject = parser.feed?.features?.get(id) ?: FeatureObject()

    /** The next feature to open keeps the action bar where the flag is true. */
    fun setWidgetDoNotHideToolbar(doNotHide: Boolean) {
        widgetDoNotHideToolbar = doNotHide
    }

    /**
     * Shows the submenu of that id as the screen, with a new player for each of its video and
     * audio items. A cover submenu hides the action bar unless the feature that opens it keeps it.
     */
    fun openSubmenu(id: String) {
        // Throws on an unknown id, and through the !! before the feed has loaded.
        val submenu = parser.feed!!.submenus.getValue(id)
        // The old players are released before they are replaced, so the previous screen's players
        // hold nothing once it is gone.
        releasePlayers()
        // A missing item list gives no players.
        players = submenu.items.orEmpty().filter { it.type == "video" || it.type == "audio" }
            .map { ExoPlayer.Builder(this).build() }
        collectionView.removeAllViews()
        backgroundImage.setImageDrawable(null)
        baseLayout.background = null
        // The flag applies once and is then cleared, so it affects only the submenu opened right
        // after it was set.
        if (submenu.cover == true && !widgetDoNotHideToolbar) supportActionBar?.hide() else supportActionBar?.show()
        widgetDoNotHideToolbar = false
        isAllInOnePublic = false
        title = submenu.title
        scope.launch {
            // Runs in the activity's scope, so it is cancelled if the activity is destroyed first.
            SubmenuBuilder().buildSubmenu(
                this@ManifestActivity, submenu, id, collectionView, baseLayout, backgroundImage, ::getFeature, players,
            )
        }
    }

    /**
     * Shows a non-cover submenu's items as the screen, with no cover. A null getFeature or players
     * takes the activity's own.
     */
    fun initAllInOne(
        submenu: SubmenuObject,
        getFeature: ((String) -> FeatureObject)?,
        tabbarOverride: Boolean,
        players: List<ExoPlayer>?,
    ) {
        isAllInOnePublic = true
        // parser.currentManifest!! throws if this is called before the feed has loaded.
        SubmenuBuilder().buildItems(
            this, submenu, parser.currentManifest!!, collectionView, getFeature ?: ::getFeature, players ?: this.players, tabbarOverride,
        )
    }

    private fun releasePlayers() = players.forEach { it.release() }

    override fun onDestroy() {
        // Cancelled before the release, so a build still in progress stops before its players are
        // released.
        scope.cancel()
        releasePlayers()
        super.onDestroy()
    }
}
