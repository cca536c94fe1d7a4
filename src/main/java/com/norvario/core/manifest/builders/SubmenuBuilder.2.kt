package com.norvario.core.manifest.builders

/**
 * Spacing per submenu item type, keyed by the same strings as SubmenuItem.type. A type not listed
 * gets no entry, so callers must handle a null lookup.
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
