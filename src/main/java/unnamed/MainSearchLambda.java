/*
 * Turns a search string into a navigation broadcast from its MainActivity. Every valid kind sends
 * a "navigationEvents" intent that names the productsCategory action and carries the string as
 * search_keyword. The three kinds run the same steps and differ only in the parameter name
 * reported when the string is null. Any other kind throws a NullPointerException.
 */
package unnamed;

import android.content.Intent;

import com.elmerio.controller.activities.mainActivity.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class MainSearchLambda extends Lambda<Unit> implements Function1<String, Unit> {
    public final int kind;
    public final Object target;

    public MainSearchLambda(int i, Object obj) {
        super(1);
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Unit invoke(String obj) {
        int i = this.kind;
        if (i == 0) {
            String str = (String) obj;
            // A null string fails here, before any intent is built or sent.
            Intrinsics.checkNotNullParameter(str, "textOnReturnPress");
            Intent intent = new Intent("navigationEvents");
            intent.putExtra("actionName", "productsCategory");
            // The text is passed unchanged, so an empty string is still broadcast.
            intent.putExtra("search_keyword", str);
            ((MainActivity) this.target).sendBroadcast(intent);
        } else if (i == 1) {
            String str2 = (String) obj;
            Intrinsics.checkNotNullParameter(str2, "it");
            Intent intent2 = new Intent("navigationEvents");
            intent2.putExtra("actionName", "productsCategory");
            intent2.putExtra("search_keyword", str2);
            ((MainActivity) this.target).sendBroadcast(intent2);
        } else if (i == 2) {
            String str3 = (String) obj;
            Intrinsics.checkNotNullParameter(str3, "it");
            Intent intent3 = new Intent("navigationEvents");
            intent3.putExtra("actionName", "productsCategory");
            intent3.putExtra("search_keyword", str3);
            ((MainActivity) this.target).sendBroadcast(intent3);
        } else {
            throw null;
        }
        return Unit.INSTANCE;
    }
}
