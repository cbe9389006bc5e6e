/*
 * Lists every image path the media store returns, newest first, in a three-column grid, and keeps
 * the picked paths in a list that taps toggle. The grid's adapter reads that list to frame picked
 * cells, each tap redraws the grid, and the button returns the list as the result under
 * KEY_SELECTED_PHOTOS.
 */
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's pictures in a grid: a tap picks or unpicks one (up to the asked count, picks framed
 * in colour), and the button hands the picked paths back.
 */
public class PhotoPickerActivity extends Activity {
    private final List<String> photos = new ArrayList<>();
    private ArrayList<String> selected;
    private int maxCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maxCount = getIntent().getIntExtra(PhotoPicker.EXTRA_MAX_COUNT, 9);
        ArrayList<String> given = getIntent().getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
        // The list is copied, so toggling never changes the one in the Intent; a missing extra
        // starts with nothing picked.
        selected = given != null ? new ArrayList<>(given) : new ArrayList<>();
        // A null cursor is allowed here: try-with-resources skips closing it and the loop guard
        // leaves photos empty. Column 0 is DATA, the only column asked for.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                photos.add(cursor.getString(0));
            }
        }
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public Object getItem(int position) {
                return photos.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView view = convertView != null ? (ImageView) convertView : new ImageView(PhotoPickerActivity.this);
                // Cells are squares a third of the grid's width wide; for example, a grid 1080 px
                // wide gives 360 px cells.
                int size = parent.getWidth() / 3;
                view.setLayoutParams(new GridView.LayoutParams(size, size));
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The 6 px padding lets the background show around the image, and that margin is
                // what frames a picked cell.
                view.setPadding(6, 6, 6, 6);
                view.setBackgroundColor(selected.contains(photos.get(position)) ? Color.parseColor("#FF6A8C") : Color.TRANSPARENT);
                Glide.with(PhotoPickerActivity.this).load(photos.get(position)).into(view);
                return view;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            String photo = photos.get(position);
            // When remove returns true, the photo was picked and is now unpicked. Otherwise it is
            // added only while below the limit, so with maxCount 9 and 9 picked, a tap on a new
            // photo does nothing.
            if (!selected.remove(photo) && selected.size() < maxCount) {
                selected.add(photo);
            }
            adapter.notifyDataSetChanged();
        });
        Button done = new Button(this);
        done.setText(android.R.string.ok);
        done.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, selected));
            finish();
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Height 0 with weight 1 gives the grid all the space the button leaves.
        layout.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(done);
        setContentView(layout);
    }
}
