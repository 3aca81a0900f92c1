/*
 * Lets the user pick device videos to move into the vault. It lists every video from VideoService
 * as a flat selectable list and wires a select-all box to the adapter. On hide, it passes each
 * checked entry to VideoService together with the current group id.
 */
package syrorel.galleryapplock.encript.files.activity;

import android.widget.AdapterView;

import com.gc.materialdesign.views.CheckBox;

import java.util.List;

import syrorel.galleryapplock.R;
import syrorel.galleryapplock.encript.files.adapter.FilePreviewAdapter;
import syrorel.galleryapplock.encript.files.entity.FilePreviewEntity;
import syrorel.galleryapplock.encript.service.VideoService;

public class VideoPreViewActivity extends BasePreViewActivity {

	private VideoService videoService;

	private FilePreviewAdapter adapter;

	@Override
	void setContentLayout() {
		setContentView(R.layout.activity_file_preview);
	}

	@Override
	void setupViews() {
		// The service must exist before the adapter, because the adapter's initial data comes from
		// it.
		videoService = new VideoService(this);
		AdapterView listView = (AdapterView) findViewById(R.id.hide_view_list);
		// Only files are listed, so no folder listener is needed.
		adapter = new FilePreviewAdapter(this, null, FilePreviewEntity.fromList(videoService.getAllVideos()));
		listView.setAdapter(adapter);
	}

	@Override
	protected void findViews() {
		super.findViews();
		this.setTitleText(R.string.video_preview_title_add);
		CheckBox selected_all = (CheckBox) findViewById(R.id.item_file_checkbox_all);
		selected_all.setOncheckListener(new CheckBox.OnCheckListener() {
			@Override
			public void onCheck(CheckBox v, boolean checked) {
				adapter.selectAll(checked);
			}
		});
	}

	@Override
	void performHide() {
		// The double cast only relabels the adapter's raw list; its elements are the
		// FilePreviewEntity objects the adapter was built with.
		List<FilePreviewEntity> elist = (List<FilePreviewEntity>) (List) adapter.getSelectedItems();
		for (FilePreviewEntity file : elist) {
			// Entries are hidden one at a time, in list order.
			videoService.hide(file, (int) this.groupId);
		}
	}
}
