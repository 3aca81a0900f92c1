// Stand-in for the unavailable MaterialDesign Switch: a tap calls OnCheckListener, setChecked does not.
package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;

public class Switch extends android.widget.Switch {
    public interface OnCheckListener {
        void onCheck(Switch view, boolean check);
    }

    private OnCheckListener listener;

    public Switch(Context context) {
        super(context);
    }

    public Switch(Context context, AttributeSet attrs) {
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
