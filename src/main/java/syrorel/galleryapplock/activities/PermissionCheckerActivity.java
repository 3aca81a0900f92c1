/*
 * Walks the user through granting the overlay permission, the accessibility service and, above API
 * 24, the MI permission. Each has a card that stays visible only while it is missing. onResume
 * re-checks all of them every time the screen comes back, for example returning from a settings
 * screen. Once everything required is granted, the screen finishes and opens HomeActivity.
 */
package syrorel.galleryapplock.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;

import syrorel.galleryapplock.DeviceChecker;
import syrorel.galleryapplock.R;
import syrorel.galleryapplock.permissions.PermissionChecks;

public class PermissionCheckerActivity extends AppCompatActivity {
    CardView accessibilityCard;
    /**
     * Set to this in onCreate; the click listeners pass it to PermissionChecks.
     */
    Activity activity;
    CardView miCard;
    CardView overlayCard;

    private void setupClickListeners() {
        this.overlayCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refreshes the cards before opening the overlay request. This instance stays
                // alive, so its onResume re-checks on return.
                PermissionCheckerActivity.this.refreshPermissionState();
                PermissionChecks.requestOverlayPermission(PermissionCheckerActivity.this.activity);
            }
        });
        this.accessibilityCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Replaces this instance with a fresh one before opening settings, so returning
                // lands on a new screen whose onResume runs refreshPermissionState.
                PermissionCheckerActivity.this.finish();
                PermissionCheckerActivity.this.startActivity(new Intent(PermissionCheckerActivity.this.getApplicationContext(),
                        PermissionCheckerActivity.class));
                PermissionChecks.openAccessibilitySettings(PermissionCheckerActivity.this.activity);
            }
        });
        this.miCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PermissionCheckerActivity.this.finish();
                PermissionCheckerActivity.this.startActivity(new Intent(PermissionCheckerActivity.this.getApplicationContext(),
                        PermissionCheckerActivity.class));
                PermissionChecks.openMiPermissionSettings(PermissionCheckerActivity.this.activity);
            }
        });
    }

    private void bindViews() {
        this.overlayCard = (CardView) findViewById(R.id.enable_permission_overlay_cardview);
        this.accessibilityCard = (CardView) findViewById(R.id.enable_permission_accesibility_cardview);
        this.miCard = (CardView) findViewById(R.id.enable_permission_mi_cardview);
    }


    /**
     * Reads every permission again on each call; nothing is cached between calls.
     */
    private void refreshPermissionState() {
        if (PermissionChecks.isAccessibilityEnabled(this)) {
            this.accessibilityCard.setVisibility(View.GONE);
        } else {
            this.accessibilityCard.setVisibility(View.VISIBLE);
        }
        if (PermissionChecks.hasOverlayPermission(this)) {
            this.overlayCard.setVisibility(View.GONE);
        } else {
            this.overlayCard.setVisibility(View.VISIBLE);
        }
        // The MI card applies only above N (API 24), i.e. 25 and up; at 24 and below it is always
        // hidden.
        if (!DeviceChecker.isMiPermissionGranted(this) && Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            this.miCard.setVisibility(View.VISIBLE);
        } else {
            this.miCard.setVisibility(View.GONE);
        }
        // everything granted: go on to the home screen
        if (PermissionChecks.hasOverlayPermission(this) && PermissionChecks.isAccessibilityEnabled(this)) {
            // The MI requirement is waived at API 24 and below, matching the card rule above. For
            // example, on API 24 with overlay and accessibility granted, HomeActivity opens
            // without the MI permission.
            if (DeviceChecker.isMiPermissionGranted(this) || Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
                finish();
                startActivity(new Intent(this, HomeActivity.class));
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.activity = this;
        setContentView(R.layout.activity_permissions);
        bindViews();
        setupClickListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and again each time the user returns from a permission screen.
        refreshPermissionState();
    }
}
