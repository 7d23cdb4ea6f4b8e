/*
 * Lists font samples in a RecyclerView, each TextView drawn in its own asset font with its own
 * text. The selected item gets no padding, the larger txt_textshow size and colorText. Other items
 * get 7px padding, the txt_texthide size and colorTextHide. The Typeface is built from assets
 * again on every bind.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrebex.textanimationmaker.R;

import app.model.FontItem;

import java.util.ArrayList;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontHolder> {

    private ArrayList<FontItem> fonts = new ArrayList<>();
    private Context context;

    public FontAdapter(Context context, ArrayList<FontItem> fonts) {
        this.fonts = fonts;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return fonts.size();
    }

    @Override
    public void onBindViewHolder(FontHolder fontHolder, int i) {
        // Both branches set padding, size and color, so a recycled holder keeps nothing from its
        // previous item's state.
        if (fonts.get(i).isSelected()) {
            fontHolder.label.setPadding(0, 0, 0, 0);
            // getDimension returns pixels, so the size is set in pixels.
            fontHolder.label.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.txt_textshow));
            fontHolder.label.setTextColor(context.getResources().getColor(R.color.colorText));
        } else {
            // These padding values are raw pixels, 7 on each side, and are not scaled by density.
            fontHolder.label.setPadding(7, 7, 7, 7);
            fontHolder.label.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.txt_texthide));
            fontHolder.label.setTextColor(context.getResources().getColor(R.color.colorTextHide));
        }
        // Typeface.createFromAsset reads the font file on every bind and throws a RuntimeException
        // if no asset exists at that path.
        fontHolder.label.setTypeface(Typeface.createFromAsset(context.getAssets(), fonts.get(i).getFontPath()));
        fontHolder.label.setText(fonts.get(i).getText());
    }

    @Override
    public FontHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new FontHolder(LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.adapter_make_font, viewGroup, false
        ));
    }


    /**
     * Holds the one TextView that shows the sample.
     */
    public class FontHolder extends RecyclerView.ViewHolder {

        public TextView label;

        public FontHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.txtItemFont);
        }
    }

}
