/*
 * Copies text typed into a feedback field into the given product's feedback content as it changes.
 */
package app.ui.ratingdetails

import android.text.Editable
import android.text.TextWatcher
import com.elmerio.model.OrderDetailsRating

class FeedbackTextWatcher(private val ratingProduct: OrderDetailsRating.RatingProductModel) : TextWatcher {
    override fun onTextChanged(text: CharSequence?, startIndex: Int, before: Int, count: Int) {
        text?.let { t ->
            if (t.isNotEmpty()) {
                if (ratingProduct.feedback == null)
                    ratingProduct.feedback = OrderDetailsRating.Feedback()
                ratingProduct.feedback?.content = t.toString()
            } else {
                ratingProduct.feedback?.content = t.toString()
            }
        }
    }

    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun afterTextChanged(editable: Editable?) {

    }
}
