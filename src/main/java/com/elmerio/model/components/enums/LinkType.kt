package com.elmerio.model.components.enums

/**
 * Targets of a settings link; the constant names are the lowercase wire values.
 */
enum class LinkType {
    /**
     * Keep these lowercase, because they must equal the link type strings exactly.
     */
    products, category, collection, brand, linked, url
}
