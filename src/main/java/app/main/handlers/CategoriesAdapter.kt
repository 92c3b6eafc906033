package app.main.handlers

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.getSizeInDP
import com.elmerio.model.StoreCategory
import com.elmerio.widgets.ElmerioTextView

/**
 * Plain list of store categories (drawer slider, categories tab and sub-categories).
 * isSubCategory only marks how the list is used; a row tap calls onCategoryClick, then: a row with
 * sub-items calls onSecondaryClick when one is set (opens the sub-categories), else onItemSelect
 * when the list has a third level; any other row calls onItemClick.
 */
class CategoriesAdapter(private val isSubCategory: Boolean) : RecyclerView.Adapter<CategoriesAdapter.ViewHolder>() {

    private val categories = ArrayList<StoreCategory>()

    var hasSubCategories = false
    var hasThirdLevel = false

    var onCategoryClick: ((StoreCategory) -> Unit)? = null
    var onItemClick: ((StoreCategory) -> Unit)? = null
    var onItemSelect: ((StoreCategory) -> Unit)? = null
    var onSecondaryClick: ((StoreCategory) -> Unit)? = null

    /**
     * Null clears the list; items are added to the adapter's own list, so later changes to the
     * passed list are not seen.
     */
    fun setCategories(items: ArrayList<StoreCategory>?) {
        categories.clear()
        items?.let { categories.addAll(it) }
        notifyDataSetChanged()
    }

    /**
     * Alias of setCategories, as is setItems.
     */
    fun submitList(items: ArrayList<StoreCategory>?) = setCategories(items)

    fun setItems(items: ArrayList<StoreCategory>?) = setCategories(items)

    override fun getItemCount(): Int = categories.size

    /**
     * Falls back to the hash of id when numId is null; different ids can hash to the same value.
     */
    override fun getItemId(position: Int): Long =
        categories[position].numId ?: categories[position].id.hashCode().toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val textView = ElmerioTextView(parent.context, null).apply {
            layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
            )
            val padding = getSizeInDP(16f)
            setPadding(padding, padding / 2, padding, padding / 2)
            textSize = 15f
        }
        return ViewHolder(textView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val category = categories[position]
        holder.title.text = category.name
        holder.title.setOnClickListener {
            onCategoryClick?.invoke(category)
            // onCategoryClick always runs first, then exactly one of the three row callbacks is
            // tried.
            if (onSecondaryClick != null && !category.items.isNullOrEmpty()) {
                onSecondaryClick?.invoke(category)
            } else if ((hasSubCategories || hasThirdLevel) && !category.items.isNullOrEmpty()) {
                onItemSelect?.invoke(category)
            } else {
                onItemClick?.invoke(category)
            }
        }
    }

    class ViewHolder(val title: TextView) : RecyclerView.ViewHolder(title)
}
