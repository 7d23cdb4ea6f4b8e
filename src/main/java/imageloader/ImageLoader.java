/*
 * Keeps a resource id or a path from the builder calls, then into() shows one of them. With no
 * path it sets the resource; otherwise it opens the path through the content resolver and decodes
 * it on the calling thread.
 */
package imageloader;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loads a drawable resource, or a picture from a content:// or file:// URI or a plain file path,
 * into an ImageView: ImageLoader.with(context).loadPath(path).into(imageView).
 */
public class ImageLoader {

    private final Context context;
    /**
     * Stays zero until loadResource is called, and into() uses it only when no path was given.
     */
    private int resourceId;
    private String path;

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public ImageLoader loadResource(int resourceId) {
        this.resourceId = resourceId;
        return this;
    }

    public ImageLoader loadPath(String path) {
        this.path = path;
        return this;
    }

    public void into(ImageView imageView) {
        if (path == null) {
            imageView.setImageResource(resourceId);
            return;
        }
        Uri uri = Uri.parse(path);
        if (uri.getScheme() == null) {
            uri = Uri.fromFile(new File(path));
        }
        // If the stream cannot be opened, the error is only logged and the view keeps what it
        // showed.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            imageView.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
