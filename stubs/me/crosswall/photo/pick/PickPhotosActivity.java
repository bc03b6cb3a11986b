// Stand-in for the photo-pick library's picker screen: a grid of the device's pictures, built in
// code; at most the given number can be checked, and the done button returns their paths.
package me.crosswall.photo.pick;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PickPhotosActivity extends Activity implements AdapterView.OnItemClickListener {

    private final List<String> mPhotos = new ArrayList<>();
    private final ArrayList<String> mPicked = new ArrayList<>();
    private int mMaxPickSize;
    private int mSpanCount;
    private TextView mTitle;
    private BaseAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMaxPickSize = getIntent().getIntExtra(PickConfig.EXTRA_MAX_PICK_SIZE, 1);
        mSpanCount = Math.max(1, getIntent().getIntExtra(PickConfig.EXTRA_SPAN_COUNT, 4));
        int colorRes = getIntent().getIntExtra(PickConfig.EXTRA_TOOLBAR_COLOR, 0);

        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(colorRes != 0 ? getResources().getColor(colorRes) : Color.DKGRAY);
        mTitle = new TextView(this);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setTextSize(18);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        mTitle.setPadding(pad, pad, pad, pad);
        bar.addView(mTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putStringArrayListExtra(PickConfig.EXTRA_STRING_ARRAY_LIST, mPicked));
                finish();
            }
        });
        bar.addView(done);

        GridView grid = new GridView(this);
        grid.setNumColumns(mSpanCount);
        mAdapter = new PhotoAdapter();
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(this);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(bar);
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        loadPhotos();
        updateTitle();
    }

    /** Newest pictures first. */
    private void loadPhotos() {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                mPhotos.add(cursor.getString(0));
            }
            cursor.close();
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String path = mPhotos.get(position);
        if (mPicked.contains(path)) {
            mPicked.remove(path);
        } else if (mPicked.size() < mMaxPickSize) {
            mPicked.add(path);
        } else {
            Toast.makeText(this, "最多选择" + mMaxPickSize + "张", Toast.LENGTH_SHORT).show();
        }
        mAdapter.notifyDataSetChanged();
        updateTitle();
    }

    private void updateTitle() {
        mTitle.setText("已选 " + mPicked.size() + "/" + mMaxPickSize);
    }

    private class PhotoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mPhotos.size();
        }

        @Override
        public String getItem(int position) {
            return mPhotos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                // Square cells: the screen width shared among the columns.
                int size = getResources().getDisplayMetrics().widthPixels / mSpanCount;
                cell = new FrameLayout(PickPhotosActivity.this);
                cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                ImageView image = new ImageView(PickPhotosActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setBackgroundColor(Color.LTGRAY);
                cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // Clicks go to the grid's item listener, not to the box.
                CheckBox check = new CheckBox(PickPhotosActivity.this);
                check.setClickable(false);
                check.setFocusable(false);
                cell.addView(check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            }
            String path = getItem(position);
            Glide.with(PickPhotosActivity.this).load(new File(path)).centerCrop().into((ImageView) cell.getChildAt(0));
            ((CheckBox) cell.getChildAt(1)).setChecked(mPicked.contains(path));
            return cell;
        }
    }
}
