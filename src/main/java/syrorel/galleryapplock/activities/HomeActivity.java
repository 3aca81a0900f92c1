/*
 * Home screen that routes taps to the app list, the three vault screens and settings, and lists
 * the themes. It also mirrors the device-admin state in a switch. A tap on the switch goes through
 * DeviceAdminManager.toggleDeviceAdmin, but the switch's checked state comes from
 * DeviceAdminManager on every resume, so what it shows follows the real admin state and not the
 * tap itself.
 */
package syrorel.galleryapplock.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Switch;

import syrorel.galleryapplock.R;
import syrorel.galleryapplock.encript.files.activity.FileHideActivity;
import syrorel.galleryapplock.encript.files.activity.PicHideActivity;
import syrorel.galleryapplock.encript.files.activity.VideoHideActivity;
import syrorel.galleryapplock.engine.preventuninstall.DeviceAdminManager;
import syrorel.galleryapplock.engine.theme.ThemeList;
import syrorel.galleryapplock.engine.theme.adapter.ThemeAdapter;

// Opens the app list, the vaults and settings; prevent-uninstall toggle and themes
public class HomeActivity extends AppCompatActivity {
    private Switch preventUninstall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        preventUninstall = (Switch) findViewById(R.id.home_prevent_uninstall);
        RecyclerView themes = (RecyclerView) findViewById(R.id.home_theme_list);
        // The default LinearLayoutManager gives a vertical theme list.
        themes.setLayoutManager(new LinearLayoutManager(this));
        themes.setAdapter(new ThemeAdapter(this, ThemeList.getThemes()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on each resume so the switch shows the current admin state after the user
        // returns from any other screen.
        preventUninstall.setChecked(DeviceAdminManager.isDeviceAdminActive());
    }

    // wired by android:onClick in activity_home.xml
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.home_apps:
                startActivity(new Intent(this, MainActivity2.class));
                return;
            case R.id.home_pictures:
                startActivity(new Intent(this, PicHideActivity.class));
                return;
            case R.id.home_videos:
                startActivity(new Intent(this, VideoHideActivity.class));
                return;
            case R.id.home_files:
                startActivity(new Intent(this, FileHideActivity.class));
                return;
            case R.id.home_settings:
                startActivity(new Intent(this, SettingActivity.class));
                return;
            case R.id.home_prevent_uninstall:
                // This is the last case, so it needs no return; any other view id does nothing.
                DeviceAdminManager.toggleDeviceAdmin(this);
        }
    }
}
