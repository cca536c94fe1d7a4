package com.norvario.core.utility

import android.os.Bundle
import java.io.Serializable

/** A fragment argument. */
data class SerialPair(val key: String, val value: Serializable)

/** Fragment arguments, handed to the fragment as a Bundle. */
class OCVArgs(vararg pairs: SerialPair) {
    /**
     * Each pair is stored with putSerializable, and a repeated key keeps the last value.
     */
    val bundle = Bundle().apply { pairs.forEach { putSerializable(it.key, it.value) } }
}
