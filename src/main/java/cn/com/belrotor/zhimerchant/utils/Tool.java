/*
 * Holds a Context for small helpers: short toasts, starting an activity, finding views, and
 * loading images with Picasso or Glide. find(int) casts the Context to Activity, so it needs an
 * Activity.
 */
package cn.com.belrotor.zhimerchant.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.com.belrotor.zhimerchant.R;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;

public class Tool {
    private Context mContext;

    public Tool(Context context) {
        this.mContext = context;
    }

    public void showToast(Object tip) {
        if (tip != null) Toast.makeText(mContext, tip.toString(), Toast.LENGTH_SHORT)
                .show();
    }

    public void start(Class<?> cls) {
        Intent intent = new Intent(mContext, cls);
        mContext.startActivity(intent);
    }

    public void showLargePic(ImageView imageView, String url) {
        if (url != null) {
            // Loads with an image_holder placeholder and RGB_565 (2 bytes per pixel, no alpha); a
            // null url leaves the view unchanged.
            Picasso.with(mContext).load(url)
                    .placeholder(R.drawable.image_holder)
                    .config(Bitmap.Config.RGB_565)
                    .into(imageView);
        }
    }

    public void showThumbnailPic(ImageView imageView, String url) {
        // centerCrop scales to fill the view and crops the overflow; thumbnail(0.3f) shows a
        // 30%-size copy first.
        Glide.with(mContext).load(url).centerCrop()
                .thumbnail(0.3f).placeholder(R.drawable.image_holder).into(imageView);
    }

    public <T> T find(final int resId) {
        return (T) ((Activity) mContext).findViewById(resId);
    }

    public <T> T find(final View parent, final int resId) {
        return (T) parent.findViewById(resId);
    }
}
