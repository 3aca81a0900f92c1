/*
 * Gives every subclass a public onClick(View) that does nothing unless overridden.
 */
package syrorel.galleryapplock.encript.ui;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class BaseActivity extends AppCompatActivity {

	public void onClick(View v) {
	}
}
