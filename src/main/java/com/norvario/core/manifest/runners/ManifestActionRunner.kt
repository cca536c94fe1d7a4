/*
 * Dispatches a feature by its type: a submenu goes to the hosting ManifestActivity, and anything
 * else opens as a link; getInstance builds a new runner on each call.
 */
package com.norvario.core.manifest.runners

import com.norvario.core.base.CoordinatorActivity
import com.norvario.core.manifest.ManifestActivity
import com.norvario.core.models.FeatureObject
import com.norvario.core.models.MainManifestFeed

/** Opens features: a submenu feature opens that submenu, any other opens its link. */
class ManifestActionRunner private constructor(private val activity: CoordinatorActivity) {

    fun runFeature(mainScreen: MainManifestFeed, feature: FeatureObject) {
        // For a submenu, the activity must be a ManifestActivity and url must be non-null, or the
        // cast or !! throws.
        if (feature.type == "submenu") (activity as ManifestActivity).openSubmenu(feature.url!!)
        else activity.transactionCoordinator.openLink(feature.url)
    }

    companion object {
        fun getInstance(activity: CoordinatorActivity) = ManifestActionRunner(activity)
    }
}
