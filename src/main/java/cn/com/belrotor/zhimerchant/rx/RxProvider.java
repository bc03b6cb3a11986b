/*
 * Turns a backend query into an Observable: nothing runs until something subscribes, and each
 * subscription starts a new background find whose result reaches the subscriber through the
 * callback wrapper.
 */
package cn.com.belrotor.zhimerchant.rx;

import cn.com.belrotor.zhimerchant.rx.subscriber.FindCallBackWithSubscriber;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class RxProvider {

    /**
     * The query's result list, found in the background, as one emission.
     */
    public static Observable<List<AVObject>> QueryObservable(final AVQuery<AVObject> query) {
        return Observable.create(new Observable.OnSubscribe<List<AVObject>>() {
            @Override
            public void call(Subscriber<? super List<AVObject>> subscriber) {
                query.findInBackground(new FindCallBackWithSubscriber(subscriber));
            }
        });
    }
}
