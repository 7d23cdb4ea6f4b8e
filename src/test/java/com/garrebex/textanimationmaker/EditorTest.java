/*
 * Drives TextAnimationMaking in Robolectric with native graphics, starting each test from a
 * freshly set-up activity. Rows are tapped by dispatching real down and up events onto the list,
 * so the list's touch handling and adapters run as they would for a finger. After each action the
 * main looper is idled, so posted work and layout settle before assertions. Some state is read
 * through reflection on private fields of the activity.
 */
package com.garrebex.textanimationmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.YoYo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import app.adapter.ColorAdapter;
import app.adapter.StyleAdapter;

/** The editor's jobs, each run as a user would: taps, typing, a picked picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {

    /**
     * Rebuilt by openEditor before every test, and the three views are looked up from it once.
     */
    private TextAnimationMaking activity;
    private RecyclerView list;
    private TextView preview;
    private TextView quote;

    @Before
    public void openEditor() {
        activity = Robolectric.buildActivity(TextAnimationMaking.class).setup().get();
        // Lets posted start-up work finish before the views are looked up and checked.
        idle();
        list = activity.findViewById(R.id.recyView);
        preview = activity.findViewById(R.id.textText);
        quote = activity.findViewById(R.id.textQuo);
    }

    @Test
    public void startShowsColourFontQuoteAndTheColourList() {
        View main = activity.findViewById(R.id.relMainView);
        // Alpha 255 means the starting background is an opaque colour.
        assertEquals(255, Color.alpha(((ColorDrawable) main.getBackground()).getColor()));
        assertNotEquals(Typeface.DEFAULT, preview.getTypeface());
        assertFalse(preview.getText().toString().isEmpty());
        assertEquals(quote.getText().toString(), preview.getText().toString());
        // The colour list is what the editor opens on.
        assertTrue(list.getAdapter() instanceof ColorAdapter);
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void tappingAColourMakesItTheBackgroundAndMarksIt() {
        View row = tapRow(3);
        // The swatch is read from the tapped row after the tap, so the test holds for whichever
        // colour sits at row 3.
        int swatch = ((ColorDrawable) row.findViewById(R.id.imgItemColor).getBackground()).getColor();
        assertEquals(swatch, ((ColorDrawable) activity.findViewById(R.id.relMainView).getBackground()).getColor());
        assertEquals(View.VISIBLE, rowAt(3).findViewById(R.id.viewItemColor).getVisibility());
        // Row 2 must stay unmarked, so only the tapped row carries the mark.
        assertEquals(View.GONE, rowAt(2).findViewById(R.id.viewItemColor).getVisibility());
    }

    @Test
    public void pickedPictureShowsInThePreview() throws Exception {
        // Row 0 of the colour list starts a picture picker with request code 100 instead of
        // setting a colour.
        tapRow(0);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(100, picker.requestCode);
        // The started intent carries the GET_CONTENT request inside it as EXTRA_INTENT, as a
        // chooser intent does.
        Intent content = picker.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, content.getAction());

        Bitmap picture = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.MAGENTA);
        File file = new File(activity.getCacheDir(), "picked.png");
        try (OutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Feeds the picker's result back as if the user had picked this file.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        ImageView background = activity.findViewById(R.id.imageBG);
        Bitmap shown = ((BitmapDrawable) background.getDrawable()).getBitmap();
        // One pixel is enough because the whole picture is magenta.
        assertEquals(Color.MAGENTA, shown.getPixel(10, 10));
    }

    @Test
    public void tappingAStylePlaysItOnThePreview() {
        activity.findViewById(R.id.imageStyle).performClick();
        idle();
        // Robolectric runs a looping animation once, so the preview ends as the style leaves it.
        tapRow(rowWithText(R.id.txtItemStyle, "FadeOutAnimator"));
        // Fade-out leaves alpha at 0 and fade-in brings it back to 1, so each tap shows the chosen
        // style took effect.
        assertEquals(0f, preview.getAlpha(), 0.01f);
        tapRow(rowWithText(R.id.txtItemStyle, "FadeInAnimator"));
        assertEquals(1f, preview.getAlpha(), 0.01f);
    }

    /**
     * The xhdpi density is not 1, so a text size set in the wrong unit shows up in the final size
     * check.
     */
    @Test
    @Config(qualifiers = "xhdpi")
    public void tappingAFontSetsItOnPreviewAndQuote() {
        activity.findViewById(R.id.imageFont).performClick();
        idle();
        Typeface before = preview.getTypeface();
        int other = 0;
        // Finds the first row whose font differs from the preview's, so the tap must change
        // something; it assumes such a row exists.
        while (((TextView) rowAt(other).findViewById(R.id.txtItemFont)).getTypeface() == before) {
            other++;
        }
        View row = tapRow(other);
        Typeface font = ((TextView) row.findViewById(R.id.txtItemFont)).getTypeface();
        // assertSame requires the row's own Typeface instance, not just an equal one.
        assertSame(font, preview.getTypeface());
        assertSame(font, quote.getTypeface());
        float shown = activity.getResources().getDimension(R.dimen.txt_textshow);
        // The row's sample text must be drawn at the txt_textshow dimension, in pixels.
        assertEquals(shown, ((TextView) row.findViewById(R.id.txtItemFont)).getTextSize(), 0.01f);
    }

    @Test
    public void propertyBarsSetDurationSizeAndColour() throws Exception {
        activity.findViewById(R.id.imageProperty).performClick();
        idle();
        // The property panel shows and the list hides when the property icon is tapped.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linearProcess).getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        ((SeekBar) activity.findViewById(R.id.seekTime)).setProgress(4000);
        // animationDuration is private, so reflection reads the value the time bar set.
        java.lang.reflect.Field duration = TextAnimationMaking.class.getDeclaredField("animationDuration");
        duration.setAccessible(true);
        assertEquals(4000, duration.getInt(activity));

        ((SeekBar) activity.findViewById(R.id.seekSize)).setProgress(25);
        // Size bar progress is taken as sp, so the expected pixel size is progress times
        // scaledDensity.
        assertEquals(25 * activity.getResources().getDisplayMetrics().scaledDensity, preview.getTextSize(), 0.01f);

        View colourBar = activity.findViewById(R.id.seekColor);
        // The colour bar is tapped at a seventh of its width, at mid-height, where it must give
        // Color.RED.
        tap(colourBar, colourBar.getWidth() / 7f, colourBar.getHeight() / 2f);
        assertEquals(Color.RED, preview.getCurrentTextColor());
    }

    @Test
    public void reboundStyleRowStopsItsEarlierAnimation() {
        activity.findViewById(R.id.imageStyle).performClick();
        idle();
        StyleAdapter adapter = (StyleAdapter) list.getAdapter();
        // The holder is created and bound directly, outside the list, so two binds of one holder
        // can be compared.
        StyleAdapter.StyleHolder holder = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(holder, 0);
        // Keeps the holder's animation handle from the first bind, before row 1 is bound into the
        // same holder.
        YoYo.YoYoString first = holder.animator;
        adapter.onBindViewHolder(holder, 1);
        // Binding the holder again must stop the animation the earlier bind started.
        assertFalse(first.isRunning());
    }

    @Test
    public void draggingTheDurationBarStopsTheRunningAnimation() throws Exception {
        activity.findViewById(R.id.imageProperty).performClick();
        idle();
        SeekBar time = activity.findViewById(R.id.seekTime);
        time.setProgress(3000);
        java.lang.reflect.Field animator = TextAnimationMaking.class.getDeclaredField("textAnimator");
        animator.setAccessible(true);
        // textAnimator is read after the bar is set, and it must stop running once tracking
        // starts.
        YoYo.YoYoString running = (YoYo.YoYoString) animator.get(activity);
        // Calls the bar's listener directly, as the start of a drag would.
        shadowOf(time).getOnSeekBarChangeListener().onStartTrackingTouch(time);
        assertFalse(running.isRunning());
    }

    @Test
    public void tappingAQuotePutsItInPreviewAndQuote() {
        activity.findViewById(R.id.imgQuotes).performClick();
        idle();
        // Row 4's text is read after the tap and must then appear in both views.
        View row = tapRow(4);
        String text = ((TextView) row.findViewById(R.id.txtQuotes)).getText().toString();
        assertEquals(text, preview.getText().toString());
        assertEquals(text, quote.getText().toString());
    }

    @Test
    public void typedTextUpdatesPreviewAndQuoteThenTapOutsideCloses() {
        quote.performClick();
        // Tapping the quote opens the text-entry dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.edtDialogEnterText)).setText("Hello there");
        // Each text change is applied to both views right away, while the dialog is still open.
        assertEquals("Hello there", preview.getText().toString());
        assertEquals("Hello there", quote.getText().toString());
        // A click on the dialog's outer layout must dismiss it.
        dialog.findViewById(R.id.layoutEnterText).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void frameIconGoesBack() {
        activity.findViewById(R.id.imageFrameBackground).performClick();
        // The frame icon finishes the editor activity.
        assertTrue(activity.isFinishing());
    }

    /**
     * Scrolls each row into view to read its text, and fails the test if no row matches.
     */
    private int rowWithText(int textId, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (((TextView) rowAt(i).findViewById(textId)).getText().toString().equals(text)) {
                return i;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private View rowAt(int position) {
        // Rows off screen have no view holder, so the list is scrolled and laid out first.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Touches the row at position, as a finger would, and returns it. */
    private View tapRow(int position) {
        View row = rowAt(position);
        // Taps the centre of the row in list coordinates, so the touch goes through the list's own
        // dispatch.
        tap(list, (row.getLeft() + row.getRight()) / 2f, (row.getTop() + row.getBottom()) / 2f);
        // Fetched again after the tap, since the tap may rebind or replace the row's view.
        return rowAt(position);
    }

    private static void tap(View view, float x, float y) {
        long down = SystemClock.uptimeMillis();
        // Down and up 20 ms apart at one point make a quick tap, well short of a long press.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static void idle() {
        // Runs the tasks already due on the main looper, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
