// Stand-in for the unavailable MaterialDesign Dialog: title, message, an accept button that runs
// its listener and dismisses, and an optional cancel button, built in code.
package com.gc.materialdesign.widgets;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Dialog extends android.app.Dialog {
    private final LinearLayout buttons;
    private final Button accept;
    private View.OnClickListener onAccept;

    public Dialog(Context context, String title, String message) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(48, 48, 48, 24);
        TextView t = new TextView(context);
        t.setText(title);
        t.setTextSize(20);
        t.setTextColor(Color.BLACK);
        TextView m = new TextView(context);
        m.setText(message);
        m.setTextColor(Color.DKGRAY);
        m.setPadding(0, 24, 0, 24);
        buttons = new LinearLayout(context);
        accept = new Button(context);
        accept.setText(android.R.string.ok);
        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAccept != null) onAccept.onClick(v);
                dismiss();
            }
        });
        buttons.addView(accept);
        root.addView(t);
        root.addView(m);
        root.addView(buttons);
        setContentView(root);
    }

    public void setOnAcceptButtonClickListener(View.OnClickListener l) {
        onAccept = l;
    }

    public void addCancelButton(String text, View.OnClickListener l) {
        Button b = new Button(getContext());
        b.setText(text);
        b.setOnClickListener(l);
        buttons.addView(b, 0);
    }

    /**
     * This stub returns a plain platform Button, whereas the library's dialog exposes its own flat
     * button type here.
     */
    public Button getButtonAccept() {
        return accept;
    }
}
