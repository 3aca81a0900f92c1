/*
 * Browses the device folders from the storage root so the user can pick files to hide into the
 * group set by BasePreViewActivity. setupViews builds the service and adapter and loads the root;
 * a tapped entry comes back through onFileSelected, which loads that path. handleBack climbs to
 * the parent folder until the root is reached and then finishes. currentDir is the only navigation
 * state, and performHide passes each selected entry with the group id to FileService.hide.
 */
package syrorel.galleryapplock.encript.files.activity;

import android.util.Log;
import android.view.KeyEvent;
import android.widget.AdapterView;

import com.gc.materialdesign.views.CheckBox;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.List;

import syrorel.galleryapplock.R;
import syrorel.galleryapplock.encript.model.FileInfo;
import syrorel.galleryapplock.encript.files.adapter.FilePreviewAdapter;
import syrorel.galleryapplock.encript.files.entity.FilePreviewEntity;
import syrorel.galleryapplock.encript.service.FileService;
import syrorel.galleryapplock.encript.util.StorageUtils;

/**
 * 文件预览
 * 
 * 
 */
public class FilePreViewActivity extends BasePreViewActivity implements
		FilePreviewAdapter.OnFileClickListener {

	private FileService fileService;

	private FilePreviewAdapter adapter;

	/**
	 * Static, so it is read once when the class loads; handleBack compares currentDir's path
	 * against this exact string.
	 */
	private static String rootPath = StorageUtils.getRootPath();

	private File currentDir;

	@Override
	public void onFileSelected(FileInfo file) {
		// A null file falls back to the root folder.
		if (file != null) {
			loadPath(file.getPath());
		} else {
			loadPath(rootPath);
		}
	}

	@Override
	void setupViews() {
		// 文件服务类
		fileService = new FileService(this);

		AdapterView listView = (AdapterView) findViewById(R.id.hide_view_list);

		adapter = new FilePreviewAdapter(this, this, null);

		// 设置
		listView.setAdapter(adapter);

		this.loadRoot();
	}

	public void loadDirectory(File dir) {
		// currentDir moves to dir before the listing is read. With a null or empty listing, the
		// adapter keeps its earlier entries even though currentDir has changed.
		this.currentDir = dir;
		List<FileInfo> files = fileService.listFiles(dir.getPath());
		if (files != null && files.size() > 0) {
			List<FilePreviewEntity> entitys = FilePreviewEntity.fromList(files);
			if (entitys.size() > 0)
				adapter.setData(entitys);
		}
	}

	public void loadPath(String dir) {
		Log.i("FilePreViewActivity", "url: " + dir);
		loadDirectory(new File(dir));
	}

	public void loadRoot() {
		this.loadPath(rootPath);
	}

	@Override
	void setContentLayout() {
		setContentView(R.layout.activity_file_preview);
	}

	@Override
	protected void findViews() {
		super.findViews();
		this.setTitleText(R.string.file_preview_title_add);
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
		List<FilePreviewEntity> elist = (List<FilePreviewEntity>) (List) adapter.getSelectedItems();
		for (FilePreviewEntity file : elist) {
			// groupId is narrowed to int; it was read with getIntExtra, so it fits.
			fileService.hide(file, (int) this.groupId);
		}
	}

	@Override
	protected boolean handleBack() {
		boolean moved = false;
		// Example: at root + "/a/b" back loads root + "/a" and returns true; at the root it
		// finishes and returns false. Because the match is exact string equality, a path differing
		// only by a trailing separator does not count as the root.
		if (currentDir != null && !currentDir.getPath().equals(rootPath)) {
			loadPath(currentDir.getParent());
			moved = true;
		} else {
			this.finish();
		}
		return moved;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// true means the view moved up one folder and the key is consumed; otherwise the
			// activity has already called finish and the key goes on to default handling.
			if (handleBack()) {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private InterstitialAd interstitialAd;

	/**
	 * Builds a new ad, starts loading it and sets a listener that loads another ad after it
	 * closes.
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
		// When an ad is ready, its close only loads the next ad. The super.onBackPressed at the
		// end runs in both branches, after any show() call.
		if (interstitialAd != null && interstitialAd.isLoaded()){
			interstitialAd.setAdListener(new AdListener(){
				@Override
				public void onAdClosed() {
					loadInterstitialAd();
				}
			});
			interstitialAd.show();
		}else {
			loadInterstitialAd();
			super.onBackPressed();
		}
		super.onBackPressed();
	}
}
