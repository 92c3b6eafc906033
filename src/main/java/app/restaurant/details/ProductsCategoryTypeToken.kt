/*
 * Captures the ProductsCategory type as a Gson TypeToken for generic deserialization.
 */
package app.restaurant.details

import com.google.gson.reflect.TypeToken
import com.elmerio.model.components.ProductsCategory

class ProductsCategoryTypeToken : TypeToken<ProductsCategory>()
