/*
 * Shows hidden files and file groups for the current group and acts on the items the user checks.
 * initAdapters creates both services and the adapter; loadGroup then fills the adapter and the
 * empty or list view, and onSelect feeds a tapped group back into loadGroup. openPreview opens
 * FilePreViewActivity for the adapter's current group, passed as "beyondGroupId". A back press
 * first shows an interstitial ad if one is ready and completes once the ad closes.
 */
package syrorel.galleryapplock.encript.files.activity;

import android.content.Intent;
import android.widget.AdapterView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

import syrorel.galleryapplock.R;
import syrorel.galleryapplock.encript.data.FileGroup;
import syrorel.galleryapplock.encript.data.HideFile;
import syrorel.galleryapplock.encript.files.adapter.BaseHideAdapter;
import syrorel.galleryapplock.encript.files.adapter.FileHideAdapter;
import syrorel.galleryapplock.encript.files.entity.FileEntity;
import syrorel.galleryapplock.encript.service.FileGroupService;
import syrorel.galleryapplock.encript.service.FileService;

/**
 * 文件隐藏列表
 */
public class FileHideActivity extends BaseHideActivity implements BaseHideAdapter.OnHideItemListener {

	/**
	 * Created in initAdapters together with fileService; loadGroup needs both, so it must not run
	 * before initAdapters.
	 */
	protected FileGroupService groupService;

	protected FileService fileService;

	@Override
	protected void setupLayout() {
		super.setupLayout();
		this.setTitleRes(R.string.file_preview_title,
				R.string.file_preview_title_edit);
		addTextView.setText(R.string.file_hide_txt_add_file);
		typeNameRes = R.string.file_preview;
	}

	@Override
	protected void loadGroup(int groupId) {
		// groupId is -1 when no group is selected.
		// Both the subgroups and the files of that group are loaded.
		List<FileGroup> fileGroups = groupService.getGroups(groupId);

		List<HideFile> files = fileService.getFiles(groupId);

		// The adapter gets the group id along with the data, which openPreview later reads back
		// through getGroupId.
		adapter.updateData(fileGroups, files, groupId);

		this.showItems(fileGroups, files);
	}

	@Override
	public void onSelect(Object o) {
		FileGroup group = (FileGroup) o;
		// A null selection loads group -1.
		int id = group != null ? group.getId() : -1;
		this.loadGroup(id);
	}

	@Override
	void initAdapters() {
		AdapterView listView = (AdapterView) findViewById(R.id.hide_view_list);

		groupService = new FileGroupService(this);

		// 文件服务类
		fileService = new FileService(this);

		adapter = new FileHideAdapter(this, this);

		// 设置
		listView.setAdapter(adapter);
	}

	@Override
	public void openPreview() {
		Intent intent = new Intent(this, FilePreViewActivity.class);
		intent.putExtra("beyondGroupId", adapter.getGroupId());
		this.startActivity(intent);
	}

	@Override
	protected void hideSelected() {
		// The raw List cast reuses the adapter's checked items as FileEntity; an element of
		// another type throws ClassCastException inside the loop.
		List<FileEntity> elist = (List<FileEntity>) (List) adapter.getCheckedItems();
		for (FileEntity file : elist) {
			// Each checked file is passed to recover first, and then the file at its path is
			// deleted.
			fileService.recover(file);
			fileService.deleteFile(file.getPath());
		}
	}

	@Override
	protected void unhideSelected() {
		List<FileEntity> elist = (List<FileEntity>) (List) adapter.getCheckedItems();
		for (FileEntity file : elist) {
			// Each checked file is passed to FileService.recover and stays in the list until the
			// next load.
			fileService.recover(file);
		}
	}


	private InterstitialAd interstitialAd;

	/**
	 * Each call builds a new ad object, starts loading it and sets a listener that loads another
	 * ad once this one is closed.
	 */
	private void loadInterstitialAd() {
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.inst_placement));
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);

		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				loadInterstitialAd();
				super.onAdClosed();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// The field is assigned only through loadInterstitialAd, which this method calls, so the
		// first back press finds it null. That press goes back at once and starts loading; a later
		// press with a loaded ad shows it, and the back press finishes from its close listener.
		if (interstitialAd != null && interstitialAd.isLoaded()){
			interstitialAd.setAdListener(new AdListener(){
				@Override
				public void onAdClosed() {
					loadInterstitialAd();
					FileHideActivity.super.onBackPressed();
				}
			});
			interstitialAd.show();
		}else {
			loadInterstitialAd();
			super.onBackPressed();
		}
	}
}
