package util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Captures views as bitmaps and saves them as the PNG frames of an export.
 */
public class ImageExporter {

    private static final ImageExporter INSTANCE = new ImageExporter();

    public interface ExportCallback {
        void onExported(File imageFile);
    }

    public static ImageExporter getInstance() {
        return INSTANCE;
    }

    /**
     * The one folder, in the app's cache dir, that holds the frames of the export under way.
     */
    public static File framesDir(Context context) {
        // ExportTask reads the frames from this folder and deletes them.
        return new File(context.getCacheDir(), "frames");
    }

    /**
     * Returns the view as it is drawn now, picked picture (imagePath) included since the view
     * shows it.
     */
    public Bitmap captureView(Activity activity, View view, String imagePath) {
        // The view must be laid out: a width or height of 0 makes createBitmap throw
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Saves the bitmap as the PNG frame "name" of the frames folder and, once it is written,
     * calls back with its file before returning. With recycle the bitmap is freed afterwards.
     */
    public void exportImage(Context context, Bitmap bitmap, String name, boolean recycle, ExportCallback callback) {
        File dir = framesDir(context);
        dir.mkdirs();
        // name must be an integer for ExportTask's numeric sort. Reusing a name overwrites that
        // frame.
        File imageFile = new File(dir, name + ".png");
        try (OutputStream out = new FileOutputStream(imageFile)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            // On failure there is no recycle and no callback, and the bitmap stays the caller's.
            return;
        }
        if (recycle) {
            bitmap.recycle();
        }
        // Runs on the calling thread before this method returns.
        callback.onExported(imageFile);
    }
}
