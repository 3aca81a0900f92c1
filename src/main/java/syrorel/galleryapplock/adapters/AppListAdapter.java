/*
 * Lists packages with their icon, label and locked state, and toggles a package's lock when its
 * row is tapped. The lock set lives in AppLockManager's preferences, so each bind and each tap
 * reads it afresh. After a change, the row text is updated in place and a broadcast tells other
 * components the set changed.
 */
package syrorel.galleryapplock.adapters;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import syrorel.galleryapplock.R;
import syrorel.galleryapplock.apps.AppInfo;
import syrorel.galleryapplock.data.AppLockManager;

public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.Holder> {
    private List<PackageInfo> apps;
    private Activity activity;

    public AppListAdapter(List<PackageInfo> apps, Activity activity) {
        this.apps = apps;
        this.activity = activity;
    }

    /**
     * Holds the three row views, looked up once per inflated row.
     */
    static class Holder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView label, state;

        Holder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.app_list_item_icon);
            label = (TextView) view.findViewById(R.id.app_list_item_label);
            state = (TextView) view.findViewById(R.id.app_list_item_state);
        }
    }

    /**
     * Reads the stored lock set each time, so the text matches storage and not any earlier state
     * of the row.
     */
    private static void showState(Holder holder, String packageName) {
        holder.state.setText(AppLockManager.isLocked(packageName) ? R.string.app_state_locked : R.string.app_state_unlocked);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.app_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final String packageName = apps.get(position).packageName;
        holder.icon.setImageDrawable(AppInfo.getAppIcon(packageName));
        holder.label.setText(AppInfo.getAppName(packageName));
        showState(holder, packageName);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The decision comes from storage, not from the row's text, so two taps in a row
                // lock and then unlock.
                boolean lock = !AppLockManager.isLocked(packageName);
                if (lock) {
                    AppLockManager.lockApp(packageName);
                } else {
                    AppLockManager.unlockApp(packageName);
                }
                showState(holder, packageName);
                // The action names carry no package and no extras, so receivers learn only the
                // kind of change and must read AppLockManager for details.
                activity.sendBroadcast(new Intent(lock ? "APP_LOCKED" : "APP_UNLOCKED"));
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    /**
     * Drops the list and activity references; the adapter must not be bound or tapped after this.
     */
    public void release() {
        apps = null;
        activity = null;
    }
}
