// Stand-in for the dialog builder of an unidentified obfuscated alert-dialog library
// (o0.a.a.a.b in the app's code). Fields: a title, b message, c/d title/message colours,
// e gravity, f theme, g/h title/message text sizes (sp), i cancelable, o typeface.
// a(styleRes, listener) adds a button; b() shows the dialog.
package o0.a.a.a;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Gathers settings in public fields and buttons in add order; b() lays out bold title and plain
 * message texts over an end-aligned button row on white, then shows the dialog. The first button
 * gets the platform's ok string, later ones cancel; a click runs its listener, when not null, then
 * dismisses.
 */
public class b {
    private final Activity activity;
    private final List<int[]> buttonStyles = new ArrayList<>();
    private final List<o0.a.a.b> buttonListeners = new ArrayList<>();

    public CharSequence a;
    public CharSequence b;
    public int c;
    public int d;
    public int e;
    public int f;
    public float g;
    public float h;
    public boolean i;
    public Typeface o;

    public b(Activity activity) {
        this.activity = activity;
    }

    public b a(int styleRes, o0.a.a.b listener) {
        buttonStyles.add(new int[]{styleRes});
        buttonListeners.add(listener);
        return this;
    }

    public Dialog b() {
        final Dialog dialog = f != 0 ? new Dialog(activity, f) : new Dialog(activity);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                activity.getResources().getDisplayMetrics());

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        root.setPadding(padding, padding, padding, padding);

        root.addView(text(a, c, g, Typeface.BOLD));
        root.addView(text(b, d, h, Typeface.NORMAL));

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);
        for (int index = 0; index < buttonStyles.size(); index++) {
            final o0.a.a.b listener = buttonListeners.get(index);
            Button button = new Button(new ContextThemeWrapper(activity, buttonStyles.get(index)[0]), null, 0);
            button.setText(index == 0 ? android.R.string.ok : android.R.string.cancel);
            if (o != null) button.setTypeface(o);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onClick(v);
                    dialog.dismiss();
                }
            });
            buttons.addView(button);
        }
        root.addView(buttons);

        dialog.setContentView(root);
        dialog.setCancelable(i);
        dialog.show();
        return dialog;
    }

    private TextView text(CharSequence value, int color, float size, int style) {
        TextView view = new TextView(activity);
        view.setText(value);
        view.setTextColor(color);
        if (size > 0) view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        view.setGravity(e == 0 ? Gravity.START : e);
        view.setTypeface(o, style);
        return view;
    }
}
