package com.garrebex.textanimationmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;

import app.gif.GifEncoder;

/** From the save dialog's View button to My creations, its grid, play and share. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyCreationTest {

    /**
     * Opening My creations from the save dialog must also finish the editor.
     */
    @Test
    public void viewButtonOpensMyCreationsAndClosesTheEditor() {
        TextAnimationMaking editor = Robolectric.buildActivity(TextAnimationMaking.class).setup().get();
        editor.saveDialog.show();
        editor.saveDialog.findViewById(R.id.btnView).performClick();
        // The editor's shadow records the intent it started, so it can be checked without
        // launching the activity.
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(MyCreationActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void gridShowsEveryGifWithItsThumbnail() throws Exception {
        // The directory holds two GIFs and notes.txt, so exactly two children show that the grid
        // lists only the GIFs.
        GridView grid = openWithGifs(Color.RED, Color.BLUE);
        assertEquals(2, grid.getChildCount());
        int[] shown = new int[2];
        for (int i = 0; i < 2; i++) {
            ImageView thumb = grid.getChildAt(i).findViewById(R.id.imgItemAlbum);
            // Every thumbnail comes from a one-colour GIF, so one pixel is enough to tell which
            // GIF it shows.
            shown[i] = ((BitmapDrawable) thumb.getDrawable()).getBitmap().getPixel(1, 1);
        }
        // Both arrays are sorted, so the check does not depend on the order in which the grid
        // lists the files.
        Arrays.sort(shown);
        int[] made = {Color.RED, Color.BLUE};
        Arrays.sort(made);
        assertTrue(Arrays.equals(made, shown));
    }

    // One test: FileProvider keeps its first roots for the process, and each test has its own dirs.
    @Test
    public void playOpensTheGifInAViewerAndShareSendsItAsAStream() throws Exception {
        GridView grid = openWithGifs(Color.GREEN);
        grid.getChildAt(0).findViewById(R.id.imgPlay).performClick();
        // The intent is read from the application's shadow rather than from an activity's shadow.
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(gifUri(), view.getData());
        assertEquals("image/gif", view.getType());
        // The viewer needs the read-grant flag to open the content URI.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        grid.getChildAt(0).findViewById(R.id.imgShare).performClick();
        Intent send = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Share must send the same content URI as play, carried as the stream extra.
        assertEquals(gifUri(), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /**
     * The first colour written by openWithGifs is saved as gif0.gif under creationsDir. The
     * expected URI pairs that file name with the provider authority and the creations path.
     */
    private static Uri gifUri() {
        return Uri.parse("content://com.garrebex.textanimationmaker.provider/creations/gif0.gif");
    }

    /** Writes a one-colour GIF per colour, and a file that is no GIF, then opens My creations. */
    private static GridView openWithGifs(int... colors) throws Exception {
        File dir = ExportTask.creationsDir(RuntimeEnvironment.getApplication());
        // Creates the directory in case it does not exist yet, so the file writes below can
        // succeed.
        dir.mkdirs();
        for (int i = 0; i < colors.length; i++) {
            int[] pixels = new int[16 * 16];
            Arrays.fill(pixels, colors[i]);
            // Files are named gif0.gif, gif1.gif and so on, in the order of the colours.
            try (OutputStream out = new FileOutputStream(new File(dir, "gif" + i + ".gif"))) {
                GifEncoder encoder = new GifEncoder(out, 20);
                // A single 16x16 frame filled with one colour, so any pixel of a thumbnail shows
                // that colour.
                encoder.addFrame(pixels, 16, 16);
                encoder.finish();
            }
        }
        // An empty file without the .gif extension, which the grid must leave out.
        new File(dir, "notes.txt").createNewFile();
        MyCreationActivity activity = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        // Runs the work the activity posted to the main looper, so the grid has its children
        // before the test reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.gridCreations);
    }
}
