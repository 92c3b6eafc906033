/*
 * Forwards a tapped slider index to the owner's argOnImageSliderClick, if one is set.
 */
package app.feed.views

internal class PhotoSliderClickHandler(private val owner: SquareImagesSection) : (Int) -> Unit {

    override fun invoke(p1: Int) {
        owner.argOnImageSliderClick?.invoke(p1)
    }
}
