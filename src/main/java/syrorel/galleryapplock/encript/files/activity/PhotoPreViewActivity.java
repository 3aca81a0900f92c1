/*
 * Full-screen, swipeable viewer for the hidden images passed in the intent, with actions to
 * recover or delete the image on screen. onCreate binds the pager to an empty PhotoPagerAdapter;
 * onStart fills it from the "list" extra and jumps to the "id" position. The recover and delete
 * buttons each open a confirmation dialog; accepting removes the current item from the adapter's
 * list, rebinds it and then calls ImageService. Tapping an image toggles the title bar, which
 * onStart shows again.
 */
package syrorel.galleryapplock.encript.files.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.gc.materialdesign.widgets.Dialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import syrorel.galleryapplock.R;
import syrorel.galleryapplock.encript.data.HideImage;
import syrorel.galleryapplock.encript.files.entity.HideImageExt;
import syrorel.galleryapplock.encript.files.widget.HackyViewPager;
import syrorel.galleryapplock.encript.service.ImageService;
import syrorel.galleryapplock.encript.ui.BaseActivity;

public class PhotoPreViewActivity extends BaseActivity {

	/**
	 * Used only by recoverCurrent and deleteCurrent, after the item has left the pager.
	 */
	protected ImageService photoService;

	private View titleBar;

	private ViewPager viewPager;

	private PhotoPagerAdapter pagerAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_file_preview_viewpager);
		// The view with this id must be a HackyViewPager, or the cast throws ClassCastException.
		this.viewPager = (HackyViewPager) findViewById(R.id.file_preview_viewpager);
		this.titleBar = findViewById(R.id.viewpage_title);
		photoService = new ImageService(this);
		this.pagerAdapter = new PhotoPagerAdapter(null);
		this.viewPager.setAdapter(this.pagerAdapter);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Intent intent = this.getIntent();
		// Runs on every start, not only the first, so the pager is refilled from the intent and
		// repositioned each time the activity comes back to the front.
		ArrayList<HideImageExt> extlist = intent
				.getParcelableArrayListExtra("list");
		// -1 means no start page was given; the pager then stays where it is, which is page 0 on
		// the first start.
		int id = intent.getIntExtra("id", -1);
		this.pagerAdapter.setData(extlist);
		if (id != -1) {
			this.viewPager.setCurrentItem(id);
		}
		this.titleBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			break;
		case R.id.pic_hide_img_recovery:
			this.showRecoveryDialog();
			break;
		case R.id.pic_hide_img_del:
			this.showDeleteDialog();
			break;
		}
	}

	/**
	 * 恢复确认对话框
	 */
	 private void showRecoveryDialog() {

		// The title is the recovery text followed by the picture type name; the message puts the
		// type name first. Both are joined without a separator.
		final String str_recovery = this.getString(R.string.file_dialog_recovery)+this.getString(R.string.pic_preview);
		final String str_recovery_message =  this.getString(R.string.pic_preview)+this.getString(R.string.file_dialog_recovery_missage);

		final Dialog dialog = new Dialog(this, str_recovery, str_recovery_message);
		dialog.setOnAcceptButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Accepting recovers whatever page is current when the button is pressed.
				recoverCurrent();
			}
		});
		dialog.addCancelButton(this.getString(R.string.lock_cancel), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
		dialog.getButtonAccept().setText(this.getString(R.string.lock_ok));
	    }



	/**
	 * 删除确认对话框
	 */
	protected void showDeleteDialog() {
		// The strings are built the same way as in the recovery dialog, with the delete texts.
		final String str_del =  this.getString(R.string.file_dialog_del)+this.getString(R.string.pic_preview);
		final String  str_del_message= this.getString(R.string.pic_preview)+this.getString(R.string.file_dialog_del_missage);

		final Dialog dialog = new Dialog(this,str_del,str_del_message);
		dialog.setOnAcceptButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Accepting deletes whatever page is current when the button is pressed.
				deleteCurrent();
			}
		});
		dialog.addCancelButton(this.getString(R.string.lock_cancel), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
		dialog.getButtonAccept().setText(this.getString(R.string.lock_ok));
	}


	/**
	 * 恢复当前
	 */
	protected void recoverCurrent() {
		List<HideImageExt> exts = this.pagerAdapter.getData();
		// Nothing happens if the pager holds no list or an empty one.
		if (exts != null && !exts.isEmpty()) {
			int currentId = this.viewPager.getCurrentItem();
			// Example: with 3 images on page 2, index 2 is removed and the list shrinks to 2.
			// setCurrentItem(2) is clamped by ViewPager to the last page, index 1. The item is
			// removed from the list before ImageService is called.
			HideImage entity = exts.remove(currentId);
			// setData notifies the pager, and with POSITION_NONE every page is rebuilt, so the
			// remaining images shift into place.
			this.pagerAdapter.setData(exts);
			this.viewPager.setCurrentItem(currentId);
			photoService.recover(entity);
		}

	}

	/**
	 * 删除当前
	 */
	protected void deleteCurrent() {
		List<HideImageExt> exts = this.pagerAdapter.getData();
		if (exts != null && !exts.isEmpty()) {
			int currentId = this.viewPager.getCurrentItem();
			// Same removal and repositioning as recoverCurrent, but the image is then passed to
			// ImageService.delete.
			HideImage entity = exts.remove(currentId);
			this.pagerAdapter.setData(exts);
			this.viewPager.setCurrentItem(currentId);
			photoService.delete(entity);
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

		// With a loaded ad, finishing waits until the ad closes; otherwise the activity finishes
		// at once. super.onBackPressed is not called on either path.
		if (interstitialAd != null && interstitialAd.isLoaded()){
			interstitialAd.setAdListener(new AdListener(){
				@Override
				public void onAdClosed() {
					loadInterstitialAd();
					finish();
				}
			});
			interstitialAd.show();
		}else {
			this.finish();
		}


	}

	/**
	 * Inner class, so its pages can reach the activity's titleBar; it makes one PhotoView per page
	 * from the items' file paths.
	 */
	class PhotoPagerAdapter extends PagerAdapter {

		/**
		 * Held by reference: getData returns this same list, and recoverCurrent and deleteCurrent
		 * remove items from it directly.
		 */
		private List<HideImageExt> items;

		/**
		 * Universal Image Loader's shared instance, which must be initialised with a configuration
		 * before displayImage is called.
		 */
		protected final ImageLoader imageLoader = ImageLoader.getInstance();

		DisplayImageOptions options;

		public PhotoPagerAdapter(List<HideImageExt> list) {
			this.items = list;
			// Decoded images are kept in the memory cache only and are not written to the disk
			// cache.
			options = new DisplayImageOptions.Builder()
					.cacheInMemory(true)
					.cacheOnDisk(false).build();

		}

		@Override
		public int getCount() {
			return this.items != null ? this.items.size() : 0;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager destroy and recreate every page on
			// notifyDataSetChanged. Without it, pages would keep showing removed images after a
			// recover or delete.
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return this.createView(container, position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The object is the PhotoView returned by instantiateItem, so it can be removed
			// directly.
			container.removeView((View) object);
		}

		public void setData(List<HideImageExt> list) {
			this.items = list;
			this.notifyDataSetChanged();
		}

		@Override
		public boolean isViewFromObject(View v, Object obj) {
			// The key for each page is the view itself, as createView returns it.
			return v == obj;
		}

		public View createView(ViewGroup container, final int position) {
			PhotoView photoView = new PhotoView(container.getContext());
			// The path is wrapped in the loader's file scheme so that it is read from local
			// storage.
			if (this.items != null) {
				this.imageLoader.displayImage(
						ImageDownloader.Scheme.FILE.wrap(this.items.get(
								position).getPath()), photoView,options);
			}

			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			// The click listener and the tap listener both flip the title bar between VISIBLE and
			// GONE.
			photoView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int status = titleBar.getVisibility() == View.VISIBLE ? View.GONE
							: View.VISIBLE;
					titleBar.setVisibility(status);
				}
			});
			photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
				@Override
				public void onViewTap(View view, float x, float y) {
					int status = titleBar.getVisibility() == View.VISIBLE ? View.GONE
							: View.VISIBLE;
					titleBar.setVisibility(status);

				}
			});
			return photoView;
		}

		public List<HideImageExt> getData() {
			return items;
		}
	}

}
