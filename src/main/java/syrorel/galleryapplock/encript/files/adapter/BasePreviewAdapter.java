/*
 * Keeps a list of FileInfo entries and a set of the checked ones for a preview screen. Every
 * change to the checks redraws the list and tells the listener whether anything is checked, so it
 * can enable or disable hiding. Taps toggle through onTap, which subclasses may override.
 */
package syrorel.galleryapplock.encript.files.adapter;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import syrorel.galleryapplock.R;
import syrorel.galleryapplock.encript.model.FileInfo;

public abstract class BasePreviewAdapter extends BaseAdapter {

	public interface OnSelectionListener {
		void setHideEnabled(boolean enabled);
	}

	private final OnSelectionListener selectionListener;

	protected List items;

	private final Set<Object> checked = new HashSet<Object>();

	public BasePreviewAdapter(OnSelectionListener listener, List data) {
		this.selectionListener = listener;
		// A null list becomes an empty one, so getCount starts at zero.
		this.items = data != null ? data : new ArrayList();
	}

	public void setData(List data) {
		this.items = data;
		// Old checks are dropped along with the old data, so a new list starts unselected.
		checked.clear();
		notifyDataSetChanged();
	}

	/** Checks or unchecks every file; folders are never selected. */
	public void selectAll(boolean checked) {
		for (Object o : items)
			if (!((FileInfo) o).isDirectory())
				check(o, checked);
		// Directories are skipped: in a list of two folders and three files, selecting all checks
		// three entries.
		selectionChanged();
	}

	private void check(Object item, boolean on) {
		if (on)
			checked.add(item);
		else
			checked.remove(item);
	}

	public List getSelectedItems() {
		List list = new ArrayList();
		for (Object o : items)
			if (this.checked.contains(o))
				list.add(o);
		return list;
	}

	void onTap(Object item) {
		check(item, !checked.contains(item));
		selectionChanged();
	}

	private void selectionChanged() {
		notifyDataSetChanged();
		// Runs after every check change; the listener gets true as soon as one entry is checked.
		selectionListener.setHideEnabled(!getSelectedItems().isEmpty());
	}

	protected View bind(View view, final Object item) {
		((CompoundButton) view.findViewById(R.id.item_check)).setChecked(checked.contains(item));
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
