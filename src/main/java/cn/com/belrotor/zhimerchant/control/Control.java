/*
 * Bundles UI helpers around one Context: casting view lookups, short toasts, starting activities
 * with an extra or for a result, loading images with Glide or Picasso, picking a gallery image,
 * and checking or starting login. Each helper uses the stored context, so find(int) and activity
 * starts depend on the context the instance was made with.
 */
package cn.com.belrotor.zhimerchant.control;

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

    public Control(Context context) {
        mContext = context;
    }

    private Control() {
    }

    /**
     * volatile makes a fully built instance visible to threads that read it outside the lock in
     * getInstance.
     */
    private volatile static Control singleton = null;

    /**
     * Only the last caller's context is kept: a caller with another context gets a new instance
     * on it, so passing an Activity keeps that Activity alive until another context is passed.
     */
    public static Control getInstance(Context context) {
        if (singleton == null || singleton.mContext != context) {
            synchronized (Control.class) {
                if (singleton == null || singleton.mContext != context) {
                    singleton = new Control(context);
                }
            }
        }
        return singleton;
    }

    @SuppressWarnings("unchecked")
    public <T> T find(int viewId) {
        // The stored context must be an Activity or this cast throws ClassCastException; the
        // unchecked cast to T only fails where the caller assigns the result to a wrong type.
        return (T) ((Activity) mContext).findViewById(viewId);
    }

    @SuppressWarnings("unchecked")
    public <T> T find(View rootView, int viewId) {
        return (T) rootView.findViewById(viewId);
    }

    public void showToast(Object object) {
        if (object != null) {
            Toast.makeText(mContext, object.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 通过Intent携带字符串跳转四大布局
     */
    public void startWithString(Class<?> cls, String tag, String content) {
        Intent intent = new Intent(mContext, cls);
        intent.putExtra(tag, content);
        mContext.startActivity(intent);
    }


    public void start(Class<?> cls) {
        Intent intent = new Intent(mContext, cls);
        mContext.startActivity(intent);
    }

    /**
     * 跳转界面并等待返回结果
     */
    public void startForResult(Fragment fragment, Class<?> cls) {
        Intent intent = new Intent(mContext, cls);
        // Uses the fixed request code 10, so the fragment's onActivityResult must check for 10 to
        // tell this result apart.
        fragment.startActivityForResult(intent, 10);
    }

    /**
     * 用Glide加载图片
     */
    public void showThumbnailImage(ImageView imageView, String path) {
        if (path != null) {
            // thumbnail(0.3f) first shows a copy at 30% of full size while the full image loads; a
            // null path skips loading and leaves the view unchanged.
            Glide.with(mContext).load(path).placeholder(R.drawable.image_holder)
                    .thumbnail(0.3f)
                    .error(R.drawable.image_holder)
                    .into(imageView);
        }
    }

    public void showImage(ImageView imageView, String path) {
        if (path != null) {
            Glide.with(mContext).load(path)
                    .placeholder(R.drawable.image_holder)
                    .into(imageView);
        }
    }

    /**
     * 使用Picasso加载图片
     */
    public void showLargePic(ImageView imageView, String url) {
        if (url != null) {
            // RGB_565 takes 2 bytes per pixel instead of 4 for ARGB_8888, so a 1000x1000 image
            // needs about 2 MB instead of 4 MB, with no alpha.
            Picasso.with(mContext)
                    .load(url)
                    .placeholder(R.drawable.image_holder)
                    .config(Bitmap.Config.RGB_565)
                    .into(imageView);
        }
    }

    /**
     * 从图库中选择图片
     */
    public void choosePic(Fragment fragment, int requestCode) {
        Intent i = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The chosen image's URI comes back in the fragment's onActivityResult under requestCode.
        fragment.startActivityForResult(i, requestCode);
    }

    public boolean hasLogin() {
        return AVUser.getCurrentUser() != null;
    }


    public void login() {
        // Opens the login screen without checking hasLogin first.
        start(LoginActivity.class);
    }
}
