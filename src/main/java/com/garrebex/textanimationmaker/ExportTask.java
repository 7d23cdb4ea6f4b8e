package com.garrebex.textanimationmaker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import app.gif.GifEncoder;

import util.ImageExporter;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Turns the saved frames into a looping GIF in the creations folder, then clears the frames and
 * reports the GIF's path on the main thread.
 */
public class ExportTask extends AsyncTask<ArrayList, Void, String> {

    /** How long each frame shows: the capture interval. */
    private static final int FRAME_DELAY_MS = 20;

    private final Context context;
    private final ExportDoneListener listener;

    public interface ExportDoneListener {
        void onExportDone(String path);
    }

    public ExportTask(Context context, ExportDoneListener listener) {
        // The application context, so a running task keeps no activity alive.
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    /**
     * The one folder, in the app's files dir, that holds the finished GIFs.
     */
    public static File creationsDir(Context context) {
        return new File(context.getFilesDir(), "creations");
    }

    @Override
    protected String doInBackground(ArrayList... params) {
        // Every file here must be named as an integer plus ".png", or the sort below throws
        // NumberFormatException. A missing folder gives null, which is treated as no frames.
        File[] frames = ImageExporter.framesDir(context).listFiles();
        if (frames == null) {
            frames = new File[0];
        }
        // Frames are named "0.png", "1.png", ...: numeric order, not name order ("10" < "2").
        Arrays.sort(frames, Comparator.comparingInt(f -> Integer.parseInt(f.getName().replace(".png", ""))));
        File dir = creationsDir(context);
        // If the folder can't be made, opening the file throws an IOException, which is caught
        // below.
        dir.mkdirs();
        // MyCreationActivity orders the GIFs by the export time in this name.
        File gif = new File(dir, "creation_" + System.currentTimeMillis() + ".gif");
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(gif))) {
            // 20 ms becomes a GIF delay of 2 hundredths.
            GifEncoder encoder = new GifEncoder(out, FRAME_DELAY_MS);
            for (File frame : frames) {
                Bitmap bitmap = BitmapFactory.decodeFile(frame.getPath());
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                int[] pixels = new int[width * height];
                bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                // The pixels are copied out, so the bitmap is freed before encoding. Only one
                // frame's bitmap is held at a time.
                bitmap.recycle();
                encoder.addFrame(pixels, width, height);
            }
            encoder.finish();
        } catch (IOException e) {
            // A write failure is only logged: the frames are still deleted and the path is still
            // returned.
            e.printStackTrace();
        }
        // Runs after the stream is closed, whether or not writing succeeded.
        for (File frame : frames) {
            frame.delete();
        }
        return gif.getAbsolutePath();
    }

    @Override
    protected void onPostExecute(String path) {
        // AsyncTask calls this on the main thread.
        listener.onExportDone(path);
    }
}
