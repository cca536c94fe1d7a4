package com.norvario.core.manifest

import androidx.lifecycle.MutableLiveData
import com.norvario.core.models.AppManifest
import com.norvario.core.models.MainManifestFeed
import com.norvario.core.models.ManifestFeed
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

/** Parses the manifest feed and holds it; currentManifest is its main screen in either form. */
class ManifestParser {

    var feed: ManifestFeed? = null
        private set

    val appManifest: AppManifest? get() = feed?.appManifest
    val currentManifest: MainManifestFeed? get() = feed?.mainManifest

    /**
     * fromJson gives null for a JSON null document, and the !! makes that throw; feed changes only
     * after a successful parse.
     */
    fun parse(json: String): ManifestFeed = moshi.adapter(ManifestFeed::class.java).fromJson(json)!!.also { feed = it }

    companion object {
        /**
         * One shared Moshi with Kotlin reflection, so Kotlin defaults fill missing fields and a
         * missing non-null field fails the parse.
         */
        val moshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    }
}

/** The main screen of a feed in the legacy form (without appManifest). */
class ManifestParserLegacy {
    val mainManifest = MutableLiveData<MainManifestFeed>()
}
