/*
 * Grid of hidden images and image groups for the current group, with actions on the checked items.
 * setupLayout sets the grid layout and measures the column count. initAdapters passes that count
 * to PicHideAdapter, so the count is 0 unless computeColumns has run first. loadGroup loads groups
 * and images for an id into the adapter, and onSelect maps a tapped group to that id. openPreview
 * starts PicPreViewActivity for the current group; back presses may show an interstitial first.
 */
package syrorel.galleryapplock.encript.files.activity;

import android.content.Intent;
import android.widget.AdapterView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

import syrorel.galleryapplock.R;
import syrorel.galleryapplock.encript.data.HideImage;
import syrorel.galleryapplock.encript.data.ImageGroup;
import syrorel.galleryapplock.encript.files.adapter.BaseHideAdapter;
import syrorel.galleryapplock.encript.files.adapter.PicHideAdapter;
import syrorel.galleryapplock.encript.files.entity.HideImageExt;
import syrorel.galleryapplock.encript.files.widget.BGridView;
import syrorel.galleryapplock.encript.service.ImageGroupService;
import syrorel.galleryapplock.encript.service.ImageService;

/**
 * 图片隐藏列表
 * 
 * 
 */
public class PicHideActivity extends BaseHideActivity implements BaseHideAdapter.OnHideItemListener {


	/**
	 * Set by computeColumns from setupLayout; it is 0 until then.
	 */
	private int gridColumns;

	protected ImageGroupService groupService;

	protected ImageService photoService;

	private void computeColumns() {
		BGridView gridView = (BGridView) findViewById(R.id.hide_view_list);
		gridColumns = gridView.measureColumns(getWindowManager(), 4, 4);
	}

	@Override
	protected void setupLayout() {
		// Sets its own layout and calls initViews instead of super.setupLayout, unlike the file
		// and video lists.
		this.setContentView(R.layout.activity_file_hide_group);
		initViews();
		this.setTitleRes(R.string.pic_preview_title, R.string.pic_preview_title_edit);
		this.computeColumns();
		addTextView.setText(R.string.file_hide_txt_add_pic);
		typeNameRes = R.string.pic_preview;
	}

	@Override
	protected void loadGroup(int groupId) {
		List<ImageGroup> fileGroups = groupService.getGroups(groupId);

		List<HideImage> files = photoService.getImages(groupId);

		// The group id is stored in the adapter so that openPreview can read it back with
		// getGroupId.
		adapter.updateData(fileGroups, files, groupId);

		this.showItems(fileGroups, files);
	}

	@Override
	public void onSelect(Object o) {
		ImageGroup group = (ImageGroup) o;
		// A null selection loads group -1.
		int id = group != null ? group.getId() : -1;
		this.loadGroup(id);
	}

	@Override
	void initAdapters() {
		AdapterView listView = (AdapterView) findViewById(R.id.hide_view_list);

		groupService = new ImageGroupService(this);

		// 文件服务类
		photoService = new ImageService(this);

		adapter = new PicHideAdapter(this,
				this, gridColumns);

		// 设置
		listView.setAdapter(adapter);
	}

	@Override
	public void openPreview() {
		Intent intent = new Intent(this, PicPreViewActivity.class);
		// The preview screen reads this extra as its target group in BasePreViewActivity.onStart.
		intent.putExtra("beyondGroupId", adapter.getGroupId());
		this.startActivity(intent);
	}

	@Override
	protected void hideSelected() {
		// The raw List cast reuses the checked items as HideImageExt; an element of another type
		// throws ClassCastException in the loop.
		List<HideImageExt> elist = (List<HideImageExt>) (List) adapter.getCheckedItems();
		for (HideImageExt file : elist) {
			// Each checked image is passed to ImageService.delete.
			photoService.delete(file);
		}
	}

	@Override
	protected void unhideSelected() {
		List<HideImageExt> elist = (List<HideImageExt>) (List) adapter.getCheckedItems();
		for (HideImageExt file : elist) {
			// Each checked image is passed to ImageService.recover.
			photoService.recover(file);
		}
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
		// The field is assigned only through loadInterstitialAd, which this method calls, so the
		// first back press goes straight back and starts loading. Later presses with a loaded ad
		// show it and go back when it closes.
		if (interstitialAd != null && interstitialAd.isLoaded()){
			interstitialAd.setAdListener(new AdListener(){
				@Override
				public void onAdClosed() {
					loadInterstitialAd();
					PicHideActivity.super.onBackPressed();
				}
			});
			interstitialAd.show();
		}else {
			loadInterstitialAd();
			super.onBackPressed();
		}
	}
}
