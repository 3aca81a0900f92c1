/*
 * Turns a list of AppItem into inflated rows, each showing the app's name and an icon fetched by
 * URL through the shared image loader.
 */
package syrorel.galleryapplock.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import syrorel.galleryapplock.R;

// A row per promoted app: its icon and name
public class CompactAppGridAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The caller's list is held rather than copied, so changes the caller makes appear after
     * notifyDataSetChanged.
     */
    private final ArrayList<AppItem> items;

    public CompactAppGridAdapter(Context context, ArrayList<AppItem> items) {
        this.context = context;
        this.items = items;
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

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row is reused as it is; inflation happens only when the view is null.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.compact_app_item, parent, false);
        }
        AppItem item = items.get(position);
        ((TextView) view.findViewById(R.id.name)).setText(item.getName());
        // Needs the ImageLoader initialized in AppContext.onCreate before any row is shown; the
        // icon arrives asynchronously.
        ImageLoader.getInstance().displayImage(item.getIconUrl(), (ImageView) view.findViewById(R.id.icon));
        return view;
    }
}
