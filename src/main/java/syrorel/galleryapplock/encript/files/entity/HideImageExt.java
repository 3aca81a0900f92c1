/*
 * Lets a hidden-image record travel in a Parcel by writing its id, name, old path, new path and
 * group id, then rebuilding the record from those five values.
 */
package syrorel.galleryapplock.encript.files.entity;

import android.os.Parcel;
import android.os.Parcelable;
import syrorel.galleryapplock.encript.data.HideImage;
import syrorel.galleryapplock.encript.data.HideItem;

/** A listed hidden image that can travel in an intent. */
public class HideImageExt extends HideImage implements Parcelable {

	public HideImageExt(HideImage image) {
		super(image);
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are set.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here must match the read order in createFromParcel: a long, three
		// strings, then an int.
		dest.writeLong(getId());
		dest.writeString(getName());
		dest.writeString(getOldPath());
		dest.writeString(getNewPath());
		dest.writeInt(getGroupId());
	}

	public static final Creator<HideImageExt> CREATOR = new Creator<HideImageExt>() {
		@Override
		public HideImageExt createFromParcel(Parcel in) {
			// Values are read in the order they were written, which is also the argument order of
			// the HideItem constructor as VaultService.query uses it.
			return new HideImageExt(new HideImage(new HideItem(in.readLong(), in.readString(),
					in.readString(), in.readString(), in.readInt())));
		}

		@Override
		public HideImageExt[] newArray(int size) {
			return new HideImageExt[size];
		}
	};
}
