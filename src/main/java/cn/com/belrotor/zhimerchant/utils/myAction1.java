/*
 * An RxJava Action1 over AVFile values that keeps a file list, a Control and a request code given
 * at construction.
 */
package cn.com.belrotor.zhimerchant.utils;

import com.avos.avoscloud.AVFile;

import java.util.List;

import rx.functions.Action1;

class myAction1 implements Action1<AVFile> {

    Control control;
    List<AVFile> files;
    int requestCode;

    public myAction1(List<AVFile> files, Control control, int code) {
        this.files = files;
        this.control = control;
        this.requestCode = code;
    }


    @Override
    public void call(AVFile avFile) {
    }
}
