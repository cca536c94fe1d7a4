/*
 * Each method builds one implicit intent and starts it at once from the held activity, so the
 * class keeps no state and calls may come in any order.
 */
package com.norvario.core.base

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.norvario.core.R

/** Starts the Android intents that hand a link, a message, a call or a share to other apps. */
class TransactionCoordinator(private val activity: Activity) {

    fun openLink(url: String?) = activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))

    /**
     * Recipients are joined by semicolons into one smsto URI, e.g. ["555", "777"] gives
     * smsto:555;777, and the body rides in the sms_body extra.
     */
    fun sendTextMessage(body: String, recipients: List<String>) = activity.startActivity(
        Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + recipients.joinToString(";"))).putExtra("sms_body", body),
    )

    fun call(number: String) = activity.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$number")))

    fun shareApp() {
        val link = "https://play.google.com/store/apps/details?id=${activity.packageName}"
        val share = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, "${activity.getString(R.string.app_name)}: $link")
        activity.startActivity(Intent.createChooser(share, null))
    }
}
