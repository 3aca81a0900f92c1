/*
 * Fills each theme row with its name and two color swatches and disables the button of the theme
 * currently saved. Pressing select saves that theme through ThemePrefs, sets the theme-changed
 * flag and restarts the app.
 */
package syrorel.galleryapplock.engine.theme.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import syrorel.galleryapplock.R;
import syrorel.galleryapplock.data.AppLockManager;
import syrorel.galleryapplock.engine.theme.ThemePrefs;
import syrorel.galleryapplock.util.AppNameResolver;

public class ThemeAdapter extends RecyclerView.Adapter {

    private Activity activity;
    private List<ThemeItem> themes;

    public ThemeAdapter(Activity activity, List<ThemeItem> themes) {

        this.activity = activity;
        this.themes = themes;
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }

    public ThemeViewHolder newThemeViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.theme_item,parent,false);

        return new ThemeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates ThemeViewHolder instances.
        bind((ThemeViewHolder) holder,position);
    }

    public void bind(ThemeViewHolder holder, final int position) {
        holder.nameText.setText(themes.get(position).name);
        holder.primaryView.setBackgroundColor(Color.parseColor(themes.get(position).primaryColor));
        holder.accentView.setBackgroundColor(Color.parseColor(themes.get(position).accentColor));

        // The row whose key equals the saved theme key gets a disabled "selected" button; every
        // other row gets an enabled "select" one.
        if(AppLockManager.getTheme().equals(themes.get(position).themeKey)) {
            holder.selectButton.setText(R.string.selected);
            holder.selectButton.setEnabled(false);
        }else {
            holder.selectButton.setText(R.string.select);
            holder.selectButton.setEnabled(true);
        }

        // The listener is set again on every bind because holders are reused for other positions;
        // the captured position is the row this bind is for.
        holder.selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThemePrefs.apply(themes.get(position).themeKey, themes.get(position).primaryColor, themes.get(position).primaryDarkColor, themes.get(position).accentColor, themes.get(position).darkTheme);
                // The restart comes after the values are saved, so the stored colors are in place
                // when the app comes back.
                AppLockManager.setThemeChanged(true);
                AppNameResolver.restartApp(activity);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newThemeViewHolder(parent,viewType);
    }
}
