/*
 * Click listener for an UploadImageCell. Id 0 runs the cell's remove-image callback and id 1 its
 * upload-image callback. Either one runs only if it is set, so a cell without a callback ignores
 * the click.
 */
package unnamed;

import android.view.View;

import app.cart.cell.UploadImageCell;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ImageActionClickListener implements View.OnClickListener {
    public final int id;
    public final Object cell;

    public ImageActionClickListener(int i, Object obj) {
        this.id = i;
        this.cell = obj;
    }

    @Override
    public final void onClick(View view) {
        // The clicked view is not read; the action depends only on the id fixed at construction,
        // and any other id throws NullPointerException.
        int i = this.id;
        if (i == 0) {
            UploadImageCell uploadImageCell = (UploadImageCell) this.cell;
            Function0<Unit> onRemoveImageClick$app_automation_appRelease = uploadImageCell.getOnRemoveImageClick$app();
            if (onRemoveImageClick$app_automation_appRelease != null) {
                onRemoveImageClick$app_automation_appRelease.invoke();
            }
        } else if (i == 1) {
            UploadImageCell uploadImageCell2 = (UploadImageCell) this.cell;
            Function0<Unit> onUploadImageClick$app_automation_appRelease = uploadImageCell2.getOnUploadImageClick$app();
            if (onUploadImageClick$app_automation_appRelease != null) {
                onUploadImageClick$app_automation_appRelease.invoke();
            }
        } else {
            throw null;
        }
    }
}
