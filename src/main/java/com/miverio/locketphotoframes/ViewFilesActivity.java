/*
 * Lists the .jpg files in a folder named after the app on external storage and sorts them newest
 * first by modification time. It shows them in a grid of square tiles, three across the screen
 * width. Each tile decodes its file at reduced size when the grid asks for it.
 */
package com.miverio.locketphotoframes;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.Comparator;

/** Shows the images saved in the app folder, newest first. */
public class ViewFilesActivity extends AppCompatActivity {
    File[] savedFiles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_files);
        File appFolder = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
        // The suffix check ignores case, so .JPG files are listed too.
        savedFiles = appFolder.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.toLowerCase().endsWith(".jpg");
            }
        });
        // listFiles gives null when the folder doesn't exist or can't be read; an empty array
        // keeps the adapter at zero items.
        if (savedFiles == null) {
            savedFiles = new File[0];
        }
        Arrays.sort(savedFiles, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Comparing b to a puts larger timestamps, the newer files, first.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        // A screen 1080 px wide gives 360 px tiles.
        final int size = getResources().getDisplayMetrics().widthPixels / 3;
        GridView grid = (GridView) findViewById(R.id.files_grid);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return savedFiles.length;
            }

            @Override
            public File getItem(int position) {
                return savedFiles[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView image = new ImageView(ViewFilesActivity.this);
                image.setLayoutParams(new AbsListView.LayoutParams(size, size));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decodes at a quarter of the width and height, a sixteenth of the pixels. A 2000
                // by 1500 photo comes out 500 by 375, and CENTER_CROP then fills the square tile
                // with it.
                options.inSampleSize = 4;
                image.setImageBitmap(BitmapFactory.decodeFile(savedFiles[position].getAbsolutePath(), options));
                return image;
            }
        });
    }
}
