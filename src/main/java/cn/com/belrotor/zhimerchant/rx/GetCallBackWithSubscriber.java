/*
 * Adapts an AVOSCloud get callback to an Rx Subscriber so fetch results flow into an Observable.
 */
package cn.com.belrotor.zhimerchant.rx;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.GetCallback;

import rx.Subscriber;

public class GetCallBackWithSubscriber extends GetCallback<AVObject> {
    Subscriber mSubscriber;

    public GetCallBackWithSubscriber(Subscriber subscriber) {
        mSubscriber = subscriber;
    }

    @Override
    public void done(AVObject avObject, AVException e) {
        // Success emits the object once, then completes; failure emits only the error.
        if (e == null) {
            mSubscriber.onNext(avObject);
            mSubscriber.onCompleted();
        } else {
            mSubscriber.onError(e);
        }
    }
}
