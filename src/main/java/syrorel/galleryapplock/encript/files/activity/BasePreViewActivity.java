/*
 * Base screen for choosing items to hide into a group. onCreate calls setContentLayout, setupViews
 * and findViews in that order, so a subclass has its layout before it looks up views, and the hide
 * button and title exist only after findViews. onStart reads the target group from the intent and
 * greys out the hide button until the adapter reports a selection through setHideEnabled.
 */
package syrorel.galleryapplock.encript.files.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import syrorel.galleryapplock.R;
import syrorel.galleryapplock.encript.files.adapter.BasePreviewAdapter;
import syrorel.galleryapplock.encript.ui.BaseActivity;

/**
 * 文件预览抽象类
 * 
 * 
 */
public abstract class BasePreViewActivity extends BaseActivity implements
		BasePreviewAdapter.OnSelectionListener {

	/**
	 * Group that selected items are hidden into, read in onStart; it is -1 when the intent has no
	 * "beyondGroupId" extra.
	 */
	protected long groupId;

	abstract void setupViews();

	private View hideButton;

	private TextView titleView;

	protected void setTitleText(int resId) {
		titleView.setText(resId);
	}

	abstract void setContentLayout();

	protected void findViews() {
		this.hideButton = findViewById(R.id.preview_btn_hide);
		this.titleView = (TextView) findViewById(R.id.file_hide_txt_title);
	}

	@Override
	public void setHideEnabled(boolean enabled) {
		// The alpha doubles as the enabled flag: onClick tests for exactly 1.0, so these two
		// values must stay in step.
		if (enabled) {
			this.hideButton.setAlpha(1.0f);
		} else {
			this.hideButton.setAlpha(0.3f);
		}

	}

	abstract void performHide();

	protected boolean handleBack() {
		this.finish();
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			this.handleBack();
			break;
		case R.id.preview_btn_hide:
			// Hiding runs only while the button is fully opaque; the activity then finishes 100 ms
			// later on the main thread's Handler instead of at once.
			if (hideButton.getAlpha() == 1.0f) {
				this.performHide();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						BasePreViewActivity.this.finish();
					}
				}, 100);
			}
			break;
		}
		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentLayout();
		this.setupViews();
		this.findViews();
	}

	@Override
	protected void onStart() {
		super.onStart();
		Intent intent = getIntent();
		this.groupId = intent.getIntExtra("beyondGroupId", -1);
		this.setHideEnabled(false);
	}
}
