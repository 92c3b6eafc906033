/*
 * Component kinds whose constants keep lowercase snake_case names as their text.
 */
package com.elmerio.model.components.enums

enum class ComponentType {
    promotion, fixed_banner, youtube, photos_slider, square_photos, fixed_products, store_features, testimonial, products_slider
}
