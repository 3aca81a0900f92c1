// Stand-in for the unavailable MaterialDesign CheckBox: a tap calls OnCheckListener, setChecked does not.
package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;

public class CheckBox extends android.widget.CheckBox {
    public interface OnCheckListener {
        void onCheck(CheckBox view, boolean check);
    }

    private OnCheckListener listener;

    public CheckBox(Context context) {
        super(context);
    }

    public CheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOncheckListener(OnCheckListener l) {
        listener = l;
    }

    @Override
    public boolean performClick() {
        boolean r = super.performClick();
        if (listener != null) listener.onCheck(this, isChecked());
        return r;
    }
}
