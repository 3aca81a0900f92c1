/*
 * Shows hidden videos and video groups for the current group and acts on the checked items.
 * initAdapters creates both services and the adapter, which loadGroup then fills before updating
 * the view through showItems. onSelect turns a tapped group into the id to load. openPreview
 * starts VideoPreViewActivity for the adapter's current group, and back presses may show an
 * interstitial before going back.
 */
package syrorel.galleryapplock.encript.files.activity;

import android.content.Intent;
import android.widget.AdapterView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

import syrorel.galleryapplock.R;
import syrorel.galleryapplock.encript.data.HideVideo;
import syrorel.galleryapplock.encript.data.VideoGroup;
import syrorel.galleryapplock.encript.files.adapter.BaseHideAdapter;
import syrorel.galleryapplock.encript.files.adapter.VideoHideAdapter;
import syrorel.galleryapplock.encript.files.entity.VideoEntity;
import syrorel.galleryapplock.encript.service.VideoGroupService;
import syrorel.galleryapplock.encript.service.VideoService;

/**
 * 视频隐藏
 */
public class VideoHideActivity extends BaseHideActivity implements BaseHideAdapter.OnHideItemListener {


	/**
	 * Created in initAdapters together with videoService; loadGroup needs both, so it cannot run
	 * before initAdapters.
	 */
	protected VideoGroupService groupService;

	protected VideoService videoService;

	@Override
	protected void setupLayout() {
		super.setupLayout();
		this.setTitleRes(R.string.video_preview_title,
				R.string.video_preview_title_edit);
		addTextView.setText(R.string.file_hide_txt_add_video);
		typeNameRes = R.string.video_preview;
	}

	@Override
	protected void loadGroup(int groupId) {
		// groupId is -1 when no group is selected.
		List<VideoGroup> fileGroups = groupService.getGroups(groupId);

		List<HideVideo> files = videoService.getVideos(groupId);

		// The adapter keeps the group id, which openPreview reads back through getGroupId.
		adapter.updateData(fileGroups, files, groupId);

		this.showItems(fileGroups, files);
	}

	@Override
	public void onSelect(Object o) {
		VideoGroup group = (VideoGroup) o;
		// A null selection loads group -1.
		int id = group != null ? group.getId() : -1;
		this.loadGroup(id);
	}

	@Override
	void initAdapters() {
		AdapterView listView = (AdapterView) findViewById(R.id.hide_view_list);

		groupService = new VideoGroupService(this);

		// 文件服务类
		videoService = new VideoService(this);
		adapter = new VideoHideAdapter(this, this);
		// 设置
		listView.setAdapter(adapter);

	}

	@Override
	public void openPreview() {
		Intent intent = new Intent(this, VideoPreViewActivity.class);
		// The preview screen reads this extra as its target group in BasePreViewActivity.onStart.
		intent.putExtra("beyondGroupId", adapter.getGroupId());
		this.startActivity(intent);
	}

	@Override
	protected void hideSelected() {
		// The raw List cast reuses the checked items as VideoEntity; an element of another type
		// throws ClassCastException in the loop.
		List<VideoEntity> elist = (List<VideoEntity>) (List) adapter.getCheckedItems();
		for (VideoEntity file : elist) {
			// Each checked video is passed to VideoService.delete.
			videoService.delete(file);
		}
	}

	@Override
	protected void unhideSelected() {
		List<VideoEntity> elist = (List<VideoEntity>) (List) adapter.getCheckedItems();
		for (VideoEntity file : elist) {
			// Each checked video is passed to VideoService.recover.
			videoService.recover(file);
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
		// show it and complete the back press from its close listener.
		if (interstitialAd != null && interstitialAd.isLoaded()){
			interstitialAd.setAdListener(new AdListener(){
				@Override
				public void onAdClosed() {
					loadInterstitialAd();
					VideoHideActivity.super.onBackPressed();
				}
			});
			interstitialAd.show();
		}else {
			loadInterstitialAd();
			super.onBackPressed();
		}
	}
}
