/*
 * An RxJava action that adds a bitmap's pixel width and height as metadata to each AVFile it gets,
 * then saves the file. The metadata is set before the save so the stored file carries it, and the
 * save blocks the calling thread.
 */
package cn.com.belrotor.zhimerchant.utils;

import android.graphics.Bitmap;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVFile;

import rx.exceptions.Exceptions;
import rx.functions.Action1;

class SaveWithSizeAction implements Action1<AVFile> {

    Bitmap bitmap;

    public SaveWithSizeAction(Bitmap bitmap) {
        this.bitmap = bitmap;
    }


    @Override
    public void call(AVFile avFile) {
        avFile.addMetaData("width", bitmap.getWidth());
        avFile.addMetaData("height", bitmap.getHeight());
        try {
            // A failed save goes on to the subscriber's onError.
            avFile.save();
        } catch (AVException e) {
            throw Exceptions.propagate(e);
        }
    }
}
