/*
 * Static helpers with no shared state: decoding the backgroundblur drawable, setting an asset font
 * on a text view, and closing the soft keyboard.
 */
package util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.garrebex.textanimationmaker.R;

/**
 * Small helpers of the editor screen.
 */
public class AppUtils {

    public static Bitmap loadBackgroundBitmap(Context context) {
        // Decodes at full resource size on every call, and nothing is cached.
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.backgroundblur);
    }

    /**
     * Sets the font file at assetPath (for example "fonts/x.ttf") on the text view.
     */
    public static void applyFont(Context context, String assetPath, TextView textView) {
        textView.setTypeface(Typeface.createFromAsset(context.getAssets(), assetPath));
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the decor view's window token, so it does not depend on which view has focus.
        inputMethodManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }
}
