/*
 * Unchecks the cell's 3D switch when invoked as the 3D sheet's dismiss callback.
 */
package app.ui.productimage

import android.widget.Switch
import com.elmerio.mokabalalwancom.R

class Image3dSwitchReset(private val cell: ImageSliderCell) : () -> Unit {
    override fun invoke() {
        cell.findViewById<Switch>(R.id.switch_3d)?.isChecked = false
    }
}
