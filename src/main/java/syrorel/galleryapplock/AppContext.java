/*
 * Sets up process-wide state when the application starts. It publishes itself as a static Context,
 * initializes the shared image loader with default settings, and only then initializes
 * device-admin handling.
 */
package syrorel.galleryapplock;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import syrorel.galleryapplock.engine.preventuninstall.DeviceAdminManager;

public class AppContext extends Application {
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        DeviceAdminManager.initialize();
    }
}
