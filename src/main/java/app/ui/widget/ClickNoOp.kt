/*
 * Click listener that does nothing. Setting it makes a view clickable, so the view consumes taps.
 */
package app.ui.widget

import android.view.View

internal object ClickNoOp : View.OnClickListener {
  override fun onClick(v: View?) {}
}
