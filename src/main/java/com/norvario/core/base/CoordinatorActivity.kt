package com.norvario.core.base

import android.util.TypedValue
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity

/**
 * The activity that screens are built in, with the coordinators that start other apps and show
 * fragments.
 */
open class CoordinatorActivity : AppCompatActivity() {

    /**
     * Built on first use, and each activity keeps one coordinator of each kind for its whole life.
     */
    val transactionCoordinator by lazy { TransactionCoordinator(this) }
    val fragmentCoordinator by lazy { FragmentCoordinator(this) }

    /**
     * Converts dp to whole pixels, truncating: 10 dp at density 2.75 gives 27 px.
     */
    fun getDP(dp: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics).toInt()

    fun isNullOrEmpty(value: String?): Boolean = value.isNullOrEmpty()

    fun displayToast(message: String) = Toast.makeText(this, message, Toast.LENGTH_LONG).show()
}
