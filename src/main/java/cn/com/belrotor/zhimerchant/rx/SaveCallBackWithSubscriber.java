package cn.com.belrotor.zhimerchant.rx;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.SaveCallback;

import rx.Subscriber;

/**
 * Adapts a save callback to a Subscriber.
 */
public class SaveCallBackWithSubscriber extends SaveCallback {
    Subscriber mSubscriber;

    public SaveCallBackWithSubscriber(Subscriber subscriber) {
        mSubscriber = subscriber;
    }

    @Override
    public void done(AVException e) {
        // A saved object gives one value then completion; a failed save gives the error alone.
        if (e == null) {
            mSubscriber.onNext("");
            mSubscriber.onCompleted();
        } else {
            mSubscriber.onError(e);
        }
    }
}
