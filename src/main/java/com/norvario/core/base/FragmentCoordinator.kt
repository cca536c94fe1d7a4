package com.norvario.core.base

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

/** Shows fragments over the activity's screen; back returns to the screen. */
class FragmentCoordinator(private val activity: AppCompatActivity) {

    /**
     * Adds rather than replaces, so the screen stays beneath; the back-stack entry makes back
     * remove the fragment.
     */
    fun newFragment(fragment: Fragment) {
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, fragment)
            .addToBackStack(null)
            .commit()
    }
}
