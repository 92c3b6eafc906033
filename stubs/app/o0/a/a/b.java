// Stand-in for the click-listener interface of an unidentified obfuscated alert-dialog library
// (o0.a.a.b in the app's code): called when a dialog button is pressed.
package o0.a.a;

import android.view.View;

public interface b {
    void onClick(View v);
}
