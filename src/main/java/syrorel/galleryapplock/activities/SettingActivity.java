/*
 * A settings screen that flips a stored on/off switch, chooses between "pin_lock" and
 * "pattern_lock", and opens the PIN and pattern reset screens. The chkPwdlock marker is visible
 * when "pin_lock" is chosen, and chkPinlock when "pattern_lock" is chosen. Each setting is written
 * to AppLockManager right away, and onCreate rebuilds the widgets from those stored values.
 */
package syrorel.galleryapplock.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.gc.materialdesign.views.Switch;

import syrorel.galleryapplock.R;
import syrorel.galleryapplock.data.AppLockManager;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener {
    LinearLayout adContainer;
    Context context;
    private LayoutInflater inflater;
    Switch switchSetting;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping the row flips the stored value and moves the Switch widget to the new value,
            // so the two stay in step.
            case R.id.setting1:
                if (AppLockManager.isSwitchEnabled()) {
                    this.switchSetting.setChecked(false);
                    AppLockManager.setSwitchEnabled(false);
                    return;
                }
                this.switchSetting.setChecked(true);
                AppLockManager.setSwitchEnabled(true);
                return;
            case R.id.setting3:
                // Saves the lock type first, then shows chkPwdlock and hides chkPinlock.
                AppLockManager.setLockType("pin_lock");
                findViewById(R.id.chkPwdlock).setVisibility(View.VISIBLE);
                findViewById(R.id.chkPinlock).setVisibility(View.INVISIBLE);
                return;
            case R.id.setting4:
                AppLockManager.setLockType("pattern_lock");
                findViewById(R.id.chkPwdlock).setVisibility(View.INVISIBLE);
                findViewById(R.id.chkPinlock).setVisibility(View.VISIBLE);
                return;
            case R.id.setting5:
                startActivity(new Intent(this, ResetPINActivity.class));
                return;
            case R.id.setting6:
                startActivity(new Intent(this, ResetPatternActivity.class));
                return;
            case R.id.btn_back:
                finish();
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        this.context = this;
        // matches treats "pin_lock" as a regular expression, and since it has no special
        // characters this acts as an exact string comparison; any other stored value selects the
        // pattern marker.
        if (AppLockManager.getLockType().matches("pin_lock")) {
            findViewById(R.id.chkPwdlock).setVisibility(View.VISIBLE);
            findViewById(R.id.chkPinlock).setVisibility(View.INVISIBLE);
        } else {
            findViewById(R.id.chkPwdlock).setVisibility(View.INVISIBLE);
            findViewById(R.id.chkPinlock).setVisibility(View.VISIBLE);
        }
        this.switchSetting = (Switch) findViewById(R.id.mySwitch);
        if (AppLockManager.isSwitchEnabled()) {
            this.switchSetting.setChecked(true);
        } else {
            this.switchSetting.setChecked(false);
        }
        // Ignores isChecked and inverts the stored value instead, so the widget always ends up
        // showing the new stored state.
        this.switchSetting.setOncheckListener(new Switch.OnCheckListener() {
            @Override
            public void onCheck(Switch aSwitch, boolean isChecked) {
                if (AppLockManager.isSwitchEnabled()) {
                    SettingActivity.this.switchSetting.setChecked(false);
                    AppLockManager.setSwitchEnabled(false);
                    return;
                }
                SettingActivity.this.switchSetting.setChecked(true);
                AppLockManager.setSwitchEnabled(true);
            }
        });
        this.inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.adContainer = (LinearLayout) findViewById(R.id.native_ad_container);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
