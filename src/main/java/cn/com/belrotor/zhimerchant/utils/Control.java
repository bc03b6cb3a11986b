/*
 * Bundles Context-bound helpers: view lookup, short toasts, starting activities, loading images
 * with Glide or Picasso, opening the gallery picker, and checking or starting login. Every helper
 * acts through mContext, so find(int) needs an Activity. Instances come from the public
 * constructor or from getInstance, which shares one instance per most recently requested Context.
 */
package cn.com.belrotor.zhimerchant.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.com.belrotor.zhimerchant.R;
import cn.com.belrotor.zhimerchant.user.LoginActivity;

import com.avos.avoscloud.AVUser;
import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;

public class Control {
    private Context mContext;

    public Control(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * volatile makes a thread that skips the lock see a fully constructed instance.
     */
    private static volatile Control singleton = null;

    private Control() {
    }

    /**
     * Double-checked locking on a volatile field; a caller with another Context gets a new
     * instance on it, which the later callers share.
     */
    public static Control getInstance(Context mContext) {
        // Contexts are compared by reference. Calls with activity A, then B, then A create three
        // instances, and the shared one holds its Context until it is replaced.
        if (singleton == null || singleton.mContext != mContext) {
            synchronized (Control.class) {
                if (singleton == null || singleton.mContext != mContext) {
                    singleton = new Control(mContext);
                }
            }
        }
        return singleton;

    }

    /**
     * The cast is unchecked; a wrong target type fails with ClassCastException at the caller's
     * assignment.
     */
    public <T> T find(final int resId) {
        return (T) ((Activity) mContext).findViewById(resId);
    }

    public <T> T find(final View parent, final int resId) {
        return (T) parent.findViewById(resId);
    }

    /**
     * A null tip shows nothing; any other object is shown through its toString.
     */
    public void showToast(Object tip) {
        if (tip != null) Toast.makeText(mContext, tip.toString(), Toast.LENGTH_SHORT)
                .show();
    }

    public void startWithString(Class<?> cls, String object, String name) {
        Intent intent = new Intent(mContext, cls);
        // Adds one string extra, with key object and value name.
        intent.putExtra(object, name);
        mContext.startActivity(intent);
    }

    public void start(Class<?> cls) {
        Intent intent = new Intent(mContext, cls);
        mContext.startActivity(intent);
    }

    public void startForResult(Fragment fragment, Class<?> cls) {
        Intent intent = new Intent(mContext, cls);
        // The request code is fixed at 10 and the result goes to the fragment's onActivityResult;
        // the Intent itself is built from mContext.
        fragment.startActivityForResult(intent, 10);
    }

    public void showThumbnailImage(ImageView imageView, String url) {
        if (url != null) {
            // A null url loads nothing and leaves the view's current image. thumbnail(0.3f) first
            // shows a copy at 30% size, and default_error replaces the image if loading fails.
            Glide.with(mContext).load(url)
                    .placeholder(R.drawable.image_holder).thumbnail(0.3f)
                    .error(R.drawable.default_error)
                    .into(imageView);
        }
    }

    public void showImage(ImageView imageView, String url) {
        if (url != null) {
            Glide.with(mContext).load(url).placeholder(R.drawable.image_holder)
                    .into(imageView);
        }
    }

    public void showLargePic(ImageView imageView, String url) {
        if (url != null) {
            // RGB_565 uses 2 bytes per pixel and no alpha, half the memory of ARGB_8888.
            Picasso.with(mContext).load(url)
                    .placeholder(R.drawable.image_holder)
                    .config(Bitmap.Config.RGB_565)
                    .into(imageView);
        }
    }

    public void showHeadPic(ImageView imageView, String url) {
        if (url != null) {
            Picasso.with(mContext).load(url)
                    .placeholder(R.drawable.image_holder)
                    .config(Bitmap.Config.RGB_565).into(imageView);
        }
    }

    public void choosePic(Fragment fragment, int requestCode) {
        // Opens a picker over external images; the chosen item returns to the fragment under
        // requestCode.
        Intent i = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        fragment.startActivityForResult(i, requestCode);
    }

    public boolean hasLogin() {
        // Logged in means the SDK holds a current user.
        return AVUser.getCurrentUser() != null;
    }

    public void login() {
        start(LoginActivity.class);
    }
}
