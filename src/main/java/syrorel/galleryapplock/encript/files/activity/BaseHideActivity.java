/*
 * Runs the vault screen for one kind of hidden item; subclasses build the adapter, load a group,
 * and carry out the hide, unhide and preview actions. onCreate builds the layout, then the
 * adapter, then attaches an observer so that every adapter change re-evaluates whether the recover
 * and delete buttons are enabled. Each resume reloads the adapter's current group, and after
 * recover or delete the screen leaves edit mode and reloads that same group.
 */
package syrorel.galleryapplock.encript.files.activity;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gc.materialdesign.views.CheckBox;

import java.util.List;

import syrorel.galleryapplock.R;
import syrorel.galleryapplock.encript.files.adapter.BaseHideAdapter;
import syrorel.galleryapplock.encript.ui.BaseActivity;

/**
 * The hidden items of one group, with an edit mode to recover or delete the checked ones.
 */
public abstract class BaseHideActivity extends BaseActivity {

	/**
	 * Created by initAdapters; it must be non-null before onCreate registers the observer and
	 * before onResume runs.
	 */
	protected BaseHideAdapter adapter;

	protected TextView addTextView;

	protected int typeNameRes;

	private TextView titleView, editButton;

	private View emptyView, editBar, recoverButton, deleteButton;

	private CheckBox selectAll;

	private int normalTitleRes, editTitleRes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupLayout();
		// Built after setupLayout, which is where PicHideActivity measures its grid columns.
		initAdapters();
		// Fires on every notifyDataSetChanged, including selectAll and single toggles, so the
		// buttons follow the checked count: checking one item enables both buttons, and unchecking
		// it disables both again.
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				boolean any = !adapter.getCheckedItems().isEmpty();
				recoverButton.setEnabled(any);
				deleteButton.setEnabled(any);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on every return, so items hidden in a preview screen show up.
		loadGroup(adapter.getGroupId());
	}

	protected void setupLayout() {
		setContentView(R.layout.activity_file_hide);
		initViews();
	}

	protected void initViews() {
		titleView = (TextView) findViewById(R.id.file_hide_txt_title);
		editButton = (TextView) findViewById(R.id.file_hide_btn_edit);
		addTextView = (TextView) findViewById(R.id.file_hide_txt_add);
		emptyView = findViewById(R.id.file_hide_txt_empty);
		editBar = findViewById(R.id.file_hide_bar_edit);
		recoverButton = findViewById(R.id.file_hide_btn_recover);
		deleteButton = findViewById(R.id.file_hide_btn_del);
		selectAll = (CheckBox) findViewById(R.id.file_hide_checkbox_all);
		selectAll.setOncheckListener(new CheckBox.OnCheckListener() {
			@Override
			public void onCheck(CheckBox view, boolean check) {
				adapter.selectAll(check);
			}
		});
	}

	/**
	 * Must run after initViews because it writes to titleView directly; setEditMode later switches
	 * between the two ids.
	 */
	protected void setTitleRes(int normalRes, int editRes) {
		normalTitleRes = normalRes;
		editTitleRes = editRes;
		titleView.setText(normalRes);
	}

	protected abstract void loadGroup(int groupId);

	/**
	 * Only toggles the empty message, which shows just when both lists are empty; subclasses
	 * display the data themselves.
	 */
	protected void showItems(List groups, List items) {
		emptyView.setVisibility(groups.isEmpty() && items.isEmpty() ? View.VISIBLE : View.GONE);
	}

	abstract void initAdapters();

	public abstract void openPreview();

	/** Deletes the checked items. */
	protected abstract void hideSelected();

	/** Recovers the checked items. */
	protected abstract void unhideSelected();

	/**
	 * The adapter switches mode and clears its checks first, then the header, edit bar and add
	 * button follow. Entering edit mode hides the add action, and leaving it shows the add action
	 * again.
	 */
	private void setEditMode(boolean edit) {
		adapter.setEditMode(edit);
		selectAll.setChecked(false);
		titleView.setText(edit ? editTitleRes : normalTitleRes);
		editButton.setText(edit ? R.string.vault_done : R.string.vault_edit);
		editBar.setVisibility(edit ? View.VISIBLE : View.GONE);
		addTextView.setVisibility(edit ? View.GONE : View.VISIBLE);
	}

	/** Back leaves edit mode first; only a back press outside it closes the screen. */
	@Override
	public void onBackPressed() {
		if (adapter.isEditMode())
			setEditMode(false);
		else
			super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.file_hide_btn_edit:
			setEditMode(!adapter.isEditMode());
			break;
		case R.id.file_hide_txt_add:
			openPreview();
			break;
		case R.id.file_hide_btn_recover:
		// Both buttons share the same tail: leave edit mode, then reload so the list reflects the
		// change.
		case R.id.file_hide_btn_del:
			if (v.getId() == R.id.file_hide_btn_del)
				hideSelected();
			else
				unhideSelected();
			setEditMode(false);
			loadGroup(adapter.getGroupId());
			break;
		}
		// The base class still receives every click, including those handled above.
		super.onClick(v);
	}
}
