package cn.com.belrotor.zhimerchant.utils;

import android.graphics.Bitmap;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVFile;

import rx.exceptions.Exceptions;
import rx.functions.Action1;

/**
 * Writes the bitmap's dimensions as file metadata, then saves the file synchronously, blocking the
 * calling thread.
 */
class myAction11 implements Action1<AVFile> {

    Bitmap bb;

    public myAction11(Bitmap bb) {
        this.bb = bb;
    }


    @Override
    public void call(AVFile avFile) {
        avFile.addMetaData("width", bb.getWidth());
        avFile.addMetaData("height", bb.getHeight());
        try {
            // A failed save goes on to the subscriber's onError.
            avFile.save();
        } catch (AVException e) {
            throw Exceptions.propagate(e);
        }
    }
}
