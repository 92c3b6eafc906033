/*
 * Feeds an endlessly scrolling testimonial carousel. Callers fill testimonials and set
 * testimonialDesign before any views are created. getItemCount reports Int.MAX_VALUE once there
 * are two or more items. Both binding and item ids reduce the virtual position by the real count.
 */
package app.feed.sections

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.cell.TestimonialView
import com.elmerio.model.components.Settings.TestimonialDesign
import com.elmerio.model.components.Testimonial

class TestimonialsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val testimonials = arrayListOf<Testimonial>()
    var testimonialDesign: TestimonialDesign = TestimonialDesign.simple

    /**
     * Real number of testimonials, used as the modulus for positions.
     */
    fun testimonialCount(): Int = testimonials.count()

    override fun getItemCount(): Int = when {
        testimonials.size == 1 ->1
        testimonials.isEmpty() -> 0
        else -> Int.MAX_VALUE
    }

    override fun getItemId(position: Int): Long {
        // With 4 testimonials, position 10 maps to index 2, so each repeat of a testimonial gets
        // the same id: the hash of the testimonial itself.
        val mayBeReduced = position % testimonialCount()
        return testimonials[mayBeReduced].hashCode().toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =

        TestimonialViewHolder(
            TestimonialView(
                parent.context,
                testimonialDesign
            )
        )

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val positionWithCheckCount = position % testimonialCount()
        // Positions wrap around the items so the list can scroll endlessly
        (holder.itemView as TestimonialView).apply {
            setData(testimonials[positionWithCheckCount])
        }

    }

    class TestimonialViewHolder(theView: TestimonialView) : RecyclerView.ViewHolder(theView)
}
