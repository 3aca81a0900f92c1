/*
 * Shows FileInfo entries, marking folders with a trailing slash and no visible check box. A tap on
 * a folder goes to the file listener, while a tap on a file toggles its check in the base class.
 */
package syrorel.galleryapplock.encript.files.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import syrorel.galleryapplock.R;
import syrorel.galleryapplock.encript.files.entity.FilePreviewEntity;
import syrorel.galleryapplock.encript.model.FileInfo;

public class FilePreviewAdapter extends BasePreviewAdapter {

	public interface OnFileClickListener {
		void onFileSelected(FileInfo file);
	}

	private final OnFileClickListener fileListener;

	public FilePreviewAdapter(OnSelectionListener listener, OnFileClickListener fileListener,
			List<FilePreviewEntity> data) {
		super(listener, data);
		this.fileListener = fileListener;
	}

	@Override
	void onTap(Object item) {
		FileInfo file = (FileInfo) item;
		// Folders never reach the check set, so the file listener must be non-null whenever
		// folders are listed.
		if (file.isDirectory())
			fileListener.onFileSelected(file);
		else
			super.onTap(item);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null)
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file, parent, false);
		FileInfo file = (FileInfo) items.get(position);
		((TextView) view.findViewById(R.id.item_name)).setText(file.isDirectory() ? file.getName() + "/"
				: file.getName());
		// INVISIBLE rather than GONE keeps the check box's space, so folder rows line up with file
		// rows.
		view.findViewById(R.id.item_check).setVisibility(file.isDirectory() ? View.INVISIBLE : View.VISIBLE);
		return bind(view, file);
	}
}
