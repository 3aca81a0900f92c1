/*
 * Grid of all images that ImageService.getAllImages returns, from which the user selects images to
 * hide into the group from BasePreViewActivity. setContentLayout sets the layout, starts an ad
 * load and measures the column count. setupViews then builds the adapter with that count and fills
 * it, and findViews sets the title and the select-all checkbox. performHide hides each selected
 * image, and onDestroy releases the adapter.
 */
package syrorel.galleryapplock.encript.files.activity;

import android.widget.AdapterView;

import com.gc.materialdesign.views.CheckBox;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

import syrorel.galleryapplock.R;
import syrorel.galleryapplock.encript.model.ImageInfo;
import syrorel.galleryapplock.encript.files.adapter.PicPreviewAdapter;
import syrorel.galleryapplock.encript.files.entity.ImagePreviewEntity;
import syrorel.galleryapplock.encript.files.widget.BGridView;
import syrorel.galleryapplock.encript.service.ImageService;

/**
 * 图片预览
 * 
 * 
 */
public class PicPreViewActivity extends BasePreViewActivity {

	/**
	 * Measured in setContentLayout, which onCreate runs before setupViews reads this value.
	 */
	private int columns;

	private ImageService photoService;

	private PicPreviewAdapter adapter;

	@Override
	 void setupViews() {
		// 图片服务类
		photoService = new ImageService(this);

		AdapterView listView = (AdapterView) findViewById(R.id.hide_view_list);

		adapter = new PicPreviewAdapter(this, this, null,
				columns);

		// 设置
		listView.setAdapter(adapter);

		// The whole image list is read and bound at once when the activity is created.
		List<ImageInfo> list = photoService.getAllImages();

		adapter.setData(ImagePreviewEntity.fromList(list));
	}

	@Override
	 void setContentLayout() {
		setContentView(R.layout.activity_file_preview_group);
		// Starting the load here means interstitialAd is already set when onBackPressed runs,
		// which does not check it for null.
		loadInterstitialAd();
		this.computeColumns();
	}

	private void computeColumns() {
		BGridView gridview = (BGridView) findViewById(R.id.hide_view_list);

		this.columns = gridview.measureColumns(this.getWindowManager(), 4, 4);
	}

	@Override
	protected void findViews() {
		super.findViews();
		this.setTitleText(R.string.pic_preview_title_add);
		CheckBox selected_all = (CheckBox) findViewById(R.id.item_file_checkbox_all);
		selected_all.setOncheckListener(new CheckBox.OnCheckListener() {
			@Override
			public void onCheck(CheckBox v, boolean checked) {
				// Checking or unchecking select-all applies that state to every item in the
				// adapter.
				adapter.selectAll(checked);
			}
		});
	}

	@Override
	 void performHide() {
		List<ImagePreviewEntity> elist = (List<ImagePreviewEntity>) (List) adapter.getSelectedItems();
		for (ImagePreviewEntity file : elist) {
			// groupId is narrowed to int; it was read with getIntExtra, so it fits.
			photoService.hide(file, (int) this.groupId);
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
		// With a loaded ad, the activity finishes when the ad closes; otherwise it starts the next
		// load and finishes at once.
		if (interstitialAd.isLoaded()){
			interstitialAd.setAdListener(new AdListener(){
				@Override
				public void onAdClosed() {
					loadInterstitialAd();
					finish();
				}
			});
			interstitialAd.show();
		}else {
			loadInterstitialAd();
			finish();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The adapter is released only after the framework's onDestroy has run.
		adapter.release();
	}



}
