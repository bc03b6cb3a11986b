// Stand-in for the photo-pick library's PickConfig: its Builder opens PickPhotosActivity for a
// result (request code 10607) that lists the checked paths under "extra_string_array_list".
package me.crosswall.photo.pick;

import android.app.Activity;
import android.content.Intent;

public class PickConfig {

    public static final int MODE_SINGLE_PICK = 1;
    public static final int MODE_MULTIP_PICK = 2;
    public static final int PICK_REQUEST_CODE = 10607;
    public static final String EXTRA_STRING_ARRAY_LIST = "extra_string_array_list";

    static final String EXTRA_MAX_PICK_SIZE = "extra_max_pick_size";
    static final String EXTRA_SPAN_COUNT = "extra_span_count";
    static final String EXTRA_TOOLBAR_COLOR = "extra_toolbar_color";

    private final int mMaxPickSize;
    private final int mSpanCount;
    private final int mToolbarColor;

    private PickConfig(Builder builder) {
        mMaxPickSize = builder.mPickMode == MODE_SINGLE_PICK ? 1 : builder.mMaxPickSize;
        mSpanCount = builder.mSpanCount;
        mToolbarColor = builder.mToolbarColor;
    }

    public static class Builder {
        private final Activity mActivity;
        private int mPickMode = MODE_SINGLE_PICK;
        private int mMaxPickSize = 9;
        private int mSpanCount = 4;
        private int mToolbarColor;

        public Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder pickMode(int pickMode) {
            mPickMode = pickMode;
            return this;
        }

        public Builder maxPickSize(int maxPickSize) {
            mMaxPickSize = maxPickSize;
            return this;
        }

        public Builder spanCount(int spanCount) {
            mSpanCount = spanCount;
            return this;
        }

        /** A colour resource id for the picker's title bar. */
        public Builder toolbarColor(int colorRes) {
            mToolbarColor = colorRes;
            return this;
        }

        /** Opens the picker; the picked paths come back to the activity's onActivityResult. */
        public PickConfig build() {
            PickConfig config = new PickConfig(this);
            Intent intent = new Intent(mActivity, PickPhotosActivity.class)
                    .putExtra(EXTRA_MAX_PICK_SIZE, config.mMaxPickSize)
                    .putExtra(EXTRA_SPAN_COUNT, config.mSpanCount)
                    .putExtra(EXTRA_TOOLBAR_COLOR, config.mToolbarColor);
            mActivity.startActivityForResult(intent, PICK_REQUEST_CODE);
            return config;
        }
    }
}
