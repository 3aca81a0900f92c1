/*
 * Looks up the four views of one theme row once, so ThemeAdapter.bind can fill them on each bind.
 */
package syrorel.galleryapplock.engine.theme.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import syrorel.galleryapplock.R;

public class ThemeViewHolder extends RecyclerView.ViewHolder {

    /**
     * These fields are package-private so ThemeAdapter can set them directly.
     */
    TextView nameText;
    Button selectButton;
    View primaryView, accentView;

    public ThemeViewHolder(View itemView) {
        super(itemView);

        nameText = (TextView) itemView.findViewById(R.id.theme_item_name);
        selectButton = (Button) itemView.findViewById(R.id.theme_item_select_button);
        primaryView = itemView.findViewById(R.id.theme_item_preview_color_primary);
        accentView = itemView.findViewById(R.id.theme_item_preview_color_accent);
    }
}
