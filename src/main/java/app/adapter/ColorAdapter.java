/*
 * Feeds a RecyclerView with a gallery-picker cell followed by one swatch per ColorItem, and marks
 * the selected colors. Every adapter position after the first maps to colors.get(position - 1).
 * The list is held, not copied, so changes to it show after the next notify call.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrebex.textanimationmaker.R;

import app.model.ColorItem;

import java.util.ArrayList;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorHolder> {

    private ArrayList<ColorItem> colors = new ArrayList<>();

    public ColorAdapter(Context context, ArrayList<ColorItem> colors) {
        this.colors = colors;
    }

    // One extra leading item for the gallery picker
    @Override
    public int getItemCount() {
        return colors.size() + 1;
    }

    @Override
    public void onBindViewHolder(ColorHolder colorHolder, int i) {
        // Position 0 is the gallery cell, so position i shows colors.get(i - 1); for example,
        // position 3 shows colors.get(2).
        if (i == 0) {
            colorHolder.swatch.setBackgroundResource(R.drawable.icon_choose_gallery);
            colorHolder.swatch.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // Hidden explicitly because a recycled holder may still show the mark from a color
            // cell.
            colorHolder.selectedMark.setVisibility(View.GONE);
        } else {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such
            // as one without a leading '#'.
            colorHolder.swatch.setBackgroundColor(Color.parseColor(colors.get(i - 1).getColor()));
            // Both branches set the mark so that no visibility is carried over from the holder's
            // previous item.
            if (colors.get(i - 1).isSelected()) {
                colorHolder.selectedMark.setVisibility(View.VISIBLE);
            } else {
                colorHolder.selectedMark.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public ColorHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ColorHolder(LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.adapter_make_color, viewGroup, false
        ));
    }


    /**
     * Keeps the swatch image and the selection overlay found once when the holder is created.
     */
    public class ColorHolder extends RecyclerView.ViewHolder {

        public ImageView swatch;
        public View selectedMark;

        public ColorHolder(View itemView) {
            super(itemView);
            swatch = itemView.findViewById(R.id.imgItemColor);
            selectedMark = itemView.findViewById(R.id.viewItemColor);
        }
    }

}
