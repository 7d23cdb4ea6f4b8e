/*
 * Shows quote strings in a RecyclerView, each row painted with the color of the StyleItem at the
 * same index. The two lists are paired by position, and each bind sets the text, a fixed 7px
 * padding and the background color.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrebex.textanimationmaker.R;

import app.model.StyleItem;

import java.util.ArrayList;

public class QuoteAdapter extends RecyclerView.Adapter<QuoteAdapter.QuoteHolder> {

    private ArrayList<String> quotes = new ArrayList<>();
    private ArrayList<StyleItem> colorItems = new ArrayList<>();

    public QuoteAdapter(Context context, ArrayList<String> quotes, ArrayList<StyleItem> colorItems) {
        this.colorItems = colorItems;
        this.quotes = quotes;
    }

    @Override
    public int getItemCount() {
        // The count follows quotes alone, so colorItems needs at least as many entries, or binding
        // throws IndexOutOfBoundsException.
        return quotes.size();
    }

    @Override
    public void onBindViewHolder(QuoteHolder quoteHolder, int i) {
        quoteHolder.text.setPadding(7, 7, 7, 7);
        quoteHolder.text.setText(quotes.get(i));
        // Only the color of the StyleItem is used here; parseColor throws IllegalArgumentException
        // on a malformed string.
        quoteHolder.background.setBackgroundColor(Color.parseColor(colorItems.get(i).getColor()));
    }

    @Override
    public QuoteHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new QuoteHolder(LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.quotes_item, viewGroup, false
        ));
    }


    /**
     * Holds the text view and the layout whose background gets the color.
     */
    public class QuoteHolder extends RecyclerView.ViewHolder {

        public TextView text;
        public LinearLayout background;

        public QuoteHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.txtQuotes);
            background = itemView.findViewById(R.id.bgLinear);
        }
    }

}
