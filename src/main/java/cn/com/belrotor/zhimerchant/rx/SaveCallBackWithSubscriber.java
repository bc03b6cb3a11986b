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
        // Calls onCompleted, onError and onNext in that order on every save, whether e is null or
        // not.
        mSubscriber.onCompleted();
        mSubscriber.onError(e);
        mSubscriber.onNext("");
    }
}
