package syrorel.galleryapplock.encript.files.adapter;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.List;

import syrorel.galleryapplock.R;
import syrorel.galleryapplock.encript.model.FileInfo;

public abstract class BasePreviewAdapter extends BaseAdapter {

	public interface OnSelectionListener {
		void setHideEnabled(boolean enabled);
	}

	private final OnSelectionListener selectionListener;

	protected List items;

	public BasePreviewAdapter(OnSelectionListener listener, List data) {
		this.selectionListener = listener;
		this.items = data != null ? data : new ArrayList();
	}

	public void setData(List data) {
		this.items = data;
		notifyDataSetChanged();
	}

	/** Checks or unchecks every file; folders are never selected. */
	public void selectAll(boolean checked) {
		for (Object o : items)
			if (!((FileInfo) o).isDirectory())
				((Checkable) o).setChecked(checked);
		selectionChanged();
	}

	public List getSelectedItems() {
		List list = new ArrayList();
		for (Object o : items)
			if (((Checkable) o).isChecked())
				list.add(o);
		return list;
	}

	void onTap(Object item) {
		((Checkable) item).toggle();
		selectionChanged();
	}

	private void selectionChanged() {
		notifyDataSetChanged();
		selectionListener.setHideEnabled(!getSelectedItems().isEmpty());
	}

	protected View bind(View view, final Object item) {
		((CompoundButton) view.findViewById(R.id.item_check)).setChecked(((Checkable) item).isChecked());
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onTap(item);
			}
		});
		return view;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
