/*
 * Builds a numeric keypad in code: a line of dots on top, then four rows of three equal-width
 * buttons. Each press edits the entry held in pin, and changed then redraws the dots and hands the
 * full entry to the listener; clearPin empties the entry the same way. The view sets no length
 * limit, so the listener decides when an entry is complete.
 */
package syrorel.galleryapplock.locksystem.pin;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A digit keypad; the entry shows as dots and the listener gets the whole entry on every change. */
public class PinView extends LinearLayout implements View.OnClickListener {

    public interface OnPINEnteredListener {
        void onPINEntered(String pin);
    }

    private final StringBuilder pin = new StringBuilder();
    private final TextView dots;
    private OnPINEnteredListener listener;

    public PinView(Context context) {
        this(context, null);
    }

    public PinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        dots = new TextView(context);
        dots.setTextColor(Color.WHITE);
        dots.setTextSize(28);
        dots.setGravity(Gravity.CENTER);
        addView(dots, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Twelve keys in grid order. Index 9 is a blank placeholder so that 0 sits in the middle
        // column, and index 11 is backspace.
        String keys = "123456789 0\u232B";
        LinearLayout row = null;
        for (int i = 0; i < 12; i++) {
            // A new row starts every third key; row is set on the first pass, before any button is
            // added.
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                addView(row, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
            Button key = new Button(context);
            key.setText(keys.substring(i, i + 1));
            key.setOnClickListener(this);
            // The blank key is invisible but keeps its space.
            if (i == 9) key.setVisibility(INVISIBLE);
            // Zero width with weight 1 shares each row equally between its three keys.
            row.addView(key, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setOnPINEnteredListener(OnPINEnteredListener listener) {
        this.listener = listener;
    }

    /** Empties the entry; the listener is told (an empty entry). */
    public void clearPin() {
        pin.setLength(0);
        changed();
    }

    @Override
    public void onClick(View v) {
        // A key is known only by the first character of its text, so anything that is not a digit
        // acts as backspace.
        char key = ((Button) v).getText().charAt(0);
        if (Character.isDigit(key)) pin.append(key);
        else if (pin.length() > 0) pin.setLength(pin.length() - 1);
        changed();
    }

    private void changed() {
        // Every character becomes a dot, so "407" shows as three dots.
        dots.setText(pin.toString().replaceAll(".", "\u25CF"));
        if (listener != null) listener.onPINEntered(pin.toString());
    }
}
