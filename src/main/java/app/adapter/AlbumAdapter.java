/*
 * Shows a grid or list of saved image files by path, each row with a thumbnail and play and share
 * buttons. getView inflates a row only when there is none to recycle, and keeps its child views in
 * an AlbumHolder stored as the view tag. Both buttons turn the row's file into a FileProvider
 * content URI under the authority "<package>.provider" and start an activity with the type
 * image/gif and read permission granted. The paths list is held, not copied, so its size drives
 * getCount.
 */
package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.garrebex.textanimationmaker.R;

import imageloader.ImageLoader;

import java.io.File;
import java.util.ArrayList;

public class AlbumAdapter extends BaseAdapter {

    private Activity activity;
    ArrayList<String> paths;
    /**
     * Static, so every adapter instance shares it, and each getView call overwrites it; it points
     * at the holder of the row bound most recently.
     */
    public static AlbumHolder holder;

    /**
     * Caches the row's three child views so a recycled row skips the findViewById lookups.
     */
    static class AlbumHolder {
        ImageView thumb;
        ImageView playButton;
        ImageView shareButton;
    }

    public AlbumAdapter(Activity activity, ArrayList<String> paths) {
        this.activity = activity;
        this.paths = paths;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, boxed, not the path; code that needs the path must index
        // paths.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        // A null convertView means there is no row to recycle, so the layout is inflated and its
        // holder saved as the tag; otherwise the tag from that earlier inflation is read back.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity)
                    .inflate(R.layout.adapter_album, parent, false);
            holder = new AlbumHolder();
            holder.thumb = convertView.findViewById(R.id.imgItemAlbum);
            holder.playButton = convertView.findViewById(R.id.imgPlay);
            holder.shareButton = convertView.findViewById(R.id.imgShare);
            convertView.setTag(holder);
        } else {
            holder = (AlbumHolder) convertView.getTag();
        }
        ImageLoader.with(activity).loadPath(paths.get(position)).into(holder.thumb);
        // Listeners are replaced on every bind, so a recycled row drops the listener from its old
        // position; the final position is captured, so a click uses this row's path.
        holder.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent play = new Intent(Intent.ACTION_VIEW);
                play.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // getUriForFile throws IllegalArgumentException if the file lies outside the roots
                // configured for that provider authority.
                play.setDataAndType(FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", (new File(paths.get(position)))), "image/gif");
                // Without this flag the receiving app could not open the content URI.
                play.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivity(play);
            }
        });

        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Receivers of a SEND intent read the file from EXTRA_STREAM, so the URI goes
                // there as well as in setData.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Built the same way as the play URI, so both buttons point at the same file.
                Uri uri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", (new File(paths.get(position))));
                share.setDataAndType(uri, "image/gif");
                share.putExtra(Intent.EXTRA_STREAM, uri);
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivity(share);
            }
        });

        return convertView;
    }


}
