/*
 * Lists text styles in a RecyclerView, each row with a colored background, a label and a looping
 * YoYo animation on that label. Selection changes only the padding. The holder keeps the running
 * animation's handle, and each bind stops the old animation before starting the item's own. The
 * animation lasts 1500 ms per cycle and repeats without end.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.YoYo;
import com.garrebex.textanimationmaker.R;
import com.garrebex.textanimationmaker.viewModule.OrdinaryTextView;

import app.model.StyleItem;

import java.util.ArrayList;

public class StyleAdapter extends RecyclerView.Adapter<StyleAdapter.StyleHolder> {

    private ArrayList<StyleItem> styles = new ArrayList<>();

    public StyleAdapter(Context context, ArrayList<StyleItem> styles) {
        this.styles = styles;
    }

    @Override
    public int getItemCount() {
        return styles.size();
    }

    @Override
    public void onBindViewHolder(StyleHolder styleHolder, int i) {

        styleHolder.image.setBackgroundColor(Color.parseColor(styles.get(i).getColor()));
        // Selected items drop the layout padding and keep 7px on the text's left; unselected items
        // get 7px sides and 14px top on both.
        if (styles.get(i).isSelected()) {
            styleHolder.layout.setPadding(0, 0, 0, 0);
            styleHolder.text.setPadding(7, 0, 0, 0);
        } else {
            styleHolder.layout.setPadding(7, 14, 7, 0);
            styleHolder.text.setPadding(7, 14, 7, 0);
        }
        styleHolder.text.setText(styles.get(i).getText());
        // YoYo.INFINITE loops without end, so a rebound holder's earlier animation is stopped and its
        // view reset before the next one starts.
        if (styleHolder.animator != null) {
            styleHolder.animator.stop(true);
        }
        // The returned handle is kept on the holder, so the next bind of this holder can stop
        // exactly this animation.
        styleHolder.animator = YoYo.with(styles.get(i).getAnimation()).duration(1500).repeat(YoYo.INFINITE).playOn(styleHolder.text);
    }

    @Override
    public StyleHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new StyleHolder(LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.adapter_make_style, viewGroup, false
        ));
    }


    public class StyleHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public OrdinaryTextView text;
        public RelativeLayout layout;
        /**
         * Null until the first bind, then replaced on each bind.
         */
        public YoYo.YoYoString animator;

        public StyleHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.imgItemBackgroundStyle);
            text = itemView.findViewById(R.id.txtItemStyle);
            layout = itemView.findViewById(R.id.layoutItemStyle);
        }
    }

}
