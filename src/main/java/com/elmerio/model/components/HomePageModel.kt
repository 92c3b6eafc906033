/*
 * Home page block pairing an optional ComponentType with its Settings.
 */
package com.elmerio.model.components

import com.elmerio.model.components.enums.ComponentType

data class HomePageModel(val type: ComponentType?, val settings: Settings)
