/*
 * Keeps groups and wrapped items in two lists shown as one, with groups first, and tracks checked
 * items in a set that updateData and selectAll reset. Subclasses supply the wrapper, the label and
 * what opening an item does. The hosting activity watches notifyDataSetChanged to refresh its
 * buttons.
 */
package syrorel.galleryapplock.encript.files.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import syrorel.galleryapplock.R;

/**
 * The groups, then the hidden items, of one group. In edit mode items show check boxes and a
 * tap toggles them.
 */
public abstract class BaseHideAdapter extends BaseAdapter {

	public interface OnHideItemListener {
		void onSelect(Object group);
	}

	protected final Context context;

	private final OnHideItemListener listener;

	private final List<Object> groups = new ArrayList<Object>();

	protected final List<Object> items = new ArrayList<Object>();

	/**
	 * Holds wrapped objects from items, never groups. It is cleared whenever the data is replaced,
	 * because each replacement creates new wrappers.
	 */
	private final Set<Object> checked = new HashSet<Object>();

	/**
	 * Stays -1 until the first updateData.
	 */
	private int groupId = -1;

	private boolean editMode;

	public BaseHideAdapter(Context context, OnHideItemListener listener) {
		this.context = context;
		this.listener = listener;
	}

	abstract Object wrap(Object item);

	abstract String nameOf(Object o);

	/** A tap on the item at index (among the items) outside edit mode. */
	void open(int index) {
	}

	public void updateData(List groups, List items, int groupId) {
		this.groups.clear();
		this.groups.addAll(groups);
		this.items.clear();
		checked.clear();
		for (Object o : items)
			this.items.add(wrap(o));
		this.groupId = groupId;
		notifyDataSetChanged();
	}

	public int getGroupId() {
		return groupId;
	}

	private void check(Object item, boolean on) {
		if (on)
			checked.add(item);
		else
			checked.remove(item);
	}

	public List<Object> getCheckedItems() {
		List<Object> list = new ArrayList<Object>();
		// Walks items rather than the set, so the result keeps display order.
		for (Object o : items)
			if (this.checked.contains(o))
				list.add(o);
		return list;
	}

	public boolean isEditMode() {
		return editMode;
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		// Entering or leaving edit mode both start with nothing checked.
		selectAll(false);
	}

	public void selectAll(boolean checked) {
		for (Object o : items)
			check(o, checked);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return groups.size() + items.size();
	}

	@Override
	public Object getItem(int position) {
		// Example: with 2 groups and 3 items, position 1 is the second group and position 3 is
		// items.get(1).
		return position < groups.size() ? groups.get(position) : items.get(position - groups.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null)
			view = LayoutInflater.from(context).inflate(R.layout.item_file, parent, false);
		return bind(view, position);
	}

	protected View bind(View view, final int position) {
		final Object o = getItem(position);
		final boolean group = position < groups.size();
		((TextView) view.findViewById(R.id.item_name)).setText(nameOf(o));
		CompoundButton box = (CompoundButton) view.findViewById(R.id.item_check);
		// Groups never show a check box, and neither a tap nor selectAll ever checks them.
		box.setVisibility(editMode && !group ? View.VISIBLE : View.GONE);
		box.setChecked(checked.contains(o));
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (group) {
					listener.onSelect(o);
				} else if (editMode) {
					check(o, !checked.contains(o));
					notifyDataSetChanged();
				} else {
					// Converts the list position to an item index; for example, position 4 with 2
					// groups opens item 2.
					open(position - groups.size());
				}
			}
		});
		return view;
	}
}
