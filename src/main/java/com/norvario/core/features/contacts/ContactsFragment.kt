/*
 * Builds the contacts screen in code: a title, an optional search field and a column of rows,
 * inside a white scroll view. The feed is fetched and parsed on the IO dispatcher from a
 * main-thread coroutine. Rows are added once the feed arrives, and both the load and the search
 * watcher run the same filter over the rows' name tags. onDestroy cancels the scope that runs the
 * load.
 */
package com.norvario.core.features.contacts

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.norvario.core.base.CoordinatorActivity
import com.norvario.core.error.OCVLog
import com.norvario.core.manifest.ManifestParser
import com.norvario.core.utility.OCVArgs
import com.squareup.moshi.Json
import java.io.Serializable
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The contacts feed: its contacts in order. */
data class ContactsFeed(@Json(name = "contacts") val contacts: List<Contact>? = null) : Serializable

/**
 * Only name is required; a null phone or email is left out of the row text.
 */
data class Contact(
    @Json(name = "name") val name: String,
    @Json(name = "phone") val phone: String? = null,
    @Json(name = "email") val email: String? = null,
) : Serializable

/**
 * Lists the contacts of the feed at the "feed" argument under the "name" title, with a search field
 * that filters them by name when "hasSearch" is true.
 */
class ContactsFragment : Fragment() {

    /**
     * Main-thread scope, so rows can be added after the IO work; cancelled in onDestroy.
     */
    private val scope = MainScope()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = requireArguments()
        val column = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        val padding = (16 * resources.displayMetrics.density).toInt()
        column.setPadding(padding, padding, padding, padding)
        column.addView(TextView(requireContext()).apply { text = args.getString("name"); textSize = 22f })
        val search = EditText(requireContext()).apply { hint = "Search" }
        // The field is always built so that filter can read it, but it is shown only when
        // hasSearch is true; otherwise the query stays empty and every row shows.
        if (args.getBoolean("hasSearch")) column.addView(search)
        val rows = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        column.addView(rows)

        scope.launch {
            val feed = try {
                withContext(Dispatchers.IO) {
                    // A bad URL, a network or parse error, or a null adapter result (through !!)
                    // all land in the catch, which logs and leaves the list empty.
                    ManifestParser.moshi.adapter(ContactsFeed::class.java).fromJson(URL(args.getString("feed")).readText())!!
                }
            } catch (e: Exception) {
                OCVLog.e("OCV - Contacts Error", e.message)
                return@launch
            }
            feed.contacts?.forEach { contact ->
                rows.addView(TextView(requireContext()).apply {
                    // The name alone goes in the tag, so a search matches names and never phones
                    // or emails.
                    tag = contact.name
                    text = listOfNotNull(contact.name, contact.phone, contact.email).joinToString("\n")
                    setPadding(0, padding / 2, 0, padding / 2)
                })
            }
            // Applies any query typed before the load finished; e.g. "an" already in the field
            // hides a newly added "Bob" row.
            filter(rows, search.text.toString())
        }
        search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) = filter(rows, s.toString())
        })

        return ScrollView(requireContext()).apply {
            setBackgroundColor(Color.WHITE)
            isClickable = true
            addView(column)
        }
    }

    /** Shows only the rows whose contact name holds the query, in any case. */
    private fun filter(rows: LinearLayout, query: String) {
        for (i in 0 until rows.childCount) {
            val row = rows.getChildAt(i)
            // An empty query is contained in every name, so it shows all rows.
            row.visibility = if ((row.tag as String).contains(query, ignoreCase = true)) View.VISIBLE else View.GONE
        }
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    companion object {
        fun newInstance(args: OCVArgs, activity: CoordinatorActivity): ContactsFragment =
            ContactsFragment().apply { arguments = args.bundle }
    }
}
