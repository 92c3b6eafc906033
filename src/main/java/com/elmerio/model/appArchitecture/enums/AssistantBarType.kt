package com.elmerio.model.appArchitecture.enums

/**
 * What the assistant bar under the app bar shows; the constant names are the wire values.
 */
enum class AssistantBarType {
    /**
     * The names are matched against wire values, so renaming a constant breaks that match.
     */
    Category, Search
}
