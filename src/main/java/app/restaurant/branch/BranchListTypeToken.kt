/*
 * Keeps the generic List<BranchRestaurant> type at runtime so Gson can build branch lists from
 * JSON.
 */
package app.restaurant.branch

import com.google.gson.reflect.TypeToken
import com.elmerio.model.BranchRestaurant

class BranchListTypeToken : TypeToken<List<BranchRestaurant>>()
