/*
 * Changes the PIN in two steps. The user first enters a PIN of at least four digits and then
 * enters it again. On a match, AppLockManager.setPin stores it and the screen closes. pin always
 * holds the latest value reported by the PinView, while confirmPin holds the value from the first
 * step. The continue button's listener is swapped between the two steps, and the reset button
 * restores the first step's listener.
 */
package syrorel.galleryapplock.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import syrorel.galleryapplock.R;
import syrorel.galleryapplock.locksystem.pin.PinView;
import syrorel.galleryapplock.data.AppLockManager;

public class ResetPINActivity extends AppCompatActivity {
    private Activity activity;
    String confirmPin;
    ImageView continueButton;
    PinView pinView;
    /**
     * Null until the PinView reports its first entry, then overwritten on every entry.
     */
    String pin;
    ImageView resetButton;
    /**
     * 0 during the enter step and 1 during the confirm step.
     */
    int stage = 0;
    TextView titleText;

    private void setupPinListener() {
        this.pinView.setOnPINEnteredListener(new PinView.OnPINEnteredListener() {
            @Override
            public void onPINEntered(String enteredPin) {
                ResetPINActivity.this.pin = enteredPin;
            }
        });
    }

    private void setupButtons() {
        this.resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ResetPINActivity.this.resetToEnterStep();
            }
        });
        this.continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Null means nothing has been entered yet. Otherwise the PIN must be at least four
                // characters: "123" is rejected and "1234" moves on to confirmation.
                if (ResetPINActivity.this.pin == null) {
                    Toast.makeText(ResetPINActivity.this.activity, R.string.please_enter_a_valid_pin, Toast.LENGTH_SHORT).show();
                } else if (ResetPINActivity.this.pin.length() < 4) {
                    Toast.makeText(ResetPINActivity.this.activity, R.string.minimum_four_digits, Toast.LENGTH_SHORT).show();
                } else {
                    ResetPINActivity.this.goToConfirmStep();
                }
            }
        });
    }

    private void bindViews() {
        this.pinView = (PinView) findViewById(R.id.create_pin_pinview);
        this.resetButton = (ImageView) findViewById(R.id.create_pin_reset_button);
        this.continueButton = (ImageView) findViewById(R.id.create_pin_continue_button);
        this.titleText = (TextView) findViewById(R.id.create_pin_title_text);
    }

    private void goToConfirmStep() {
        // Copies the first PIN before the view is cleared for the second entry.
        this.confirmPin = this.pin;
        showConfirmStep();
    }

    private void showConfirmStep() {
        this.pinView.clearPin();
        this.stage = 1;
        this.titleText.setText(R.string.confirm_your_pin);
        // Replaces the enter step's listener, so the length check no longer runs; the PIN must
        // instead equal one that already passed that check.
        this.continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A mismatch, such as "1234" against "1243", shows does_not_match and stays on the
                // confirm step.
                if (ResetPINActivity.this.confirmPin.equals(ResetPINActivity.this.pin)) {
                    AppLockManager.setPin(ResetPINActivity.this.pin);
                    Toast.makeText(ResetPINActivity.this.activity, R.string.pin_configured_succesfully, Toast.LENGTH_SHORT).show();
                    ResetPINActivity.this.finish();
                } else {
                    Toast.makeText(ResetPINActivity.this.activity, R.string.does_not_match, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void resetToEnterStep() {
        this.stage = 0;
        this.pinView.clearPin();
        this.titleText.setText(R.string.enter_your_pin);
        // the enter step's continue button again, in place of the confirm step's
        setupButtons();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = this;
        setContentView(R.layout.create_pin_activity_layout);
        // Hides the action bar only when the theme provides one.
        if(this.getSupportActionBar() != null)
            this.getSupportActionBar().hide();
        bindViews();
        setupPinListener();
        setupButtons();
    }
}
