package com.garrebex.textanimationmaker;

import android.os.Bundle;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import app.adapter.AlbumAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * "My creations": every exported GIF of the creations folder in a grid, newest first.
 */
public class MyCreationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        ArrayList<String> paths = new ArrayList<>();
        // Only ".gif" files are listed. A missing folder, as before any export, gives null and an
        // empty grid.
        File[] files = ExportTask.creationsDir(this).listFiles((dir, name) -> name.endsWith(".gif"));
        if (files != null) {
            for (File file : files) {
                paths.add(file.getAbsolutePath());
            }
        }
        // The names carry their export time, so reverse name order puts the newest first.
        Collections.sort(paths, Collections.reverseOrder());
        // The order of paths is the order of the grid cells.
        GridView gridView = findViewById(R.id.gridCreations);
        gridView.setAdapter(new AlbumAdapter(this, paths));
    }
}
