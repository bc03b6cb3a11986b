/*
 * Function for flatMap that maps an AVObject to an Observable of the object stored under key,
 * fetched from the server only if not yet loaded. Results reach the subscriber through
 * GetCallBackWithSubscriber.
 */
package cn.com.belrotor.zhimerchant.rx;

import com.avos.avoscloud.AVObject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class fetchFunc1 implements Func1<AVObject, Observable<AVObject>> {
    String key;

    public fetchFunc1(String key) {
        this.key = key;
    }

    @Override
    public Observable<AVObject> call(AVObject avObject) {
        return Observable.create(new fetchSubscribe(avObject, key));
    }

    class fetchSubscribe implements Observable.OnSubscribe<AVObject> {
        AVObject avObject;

        public fetchSubscribe(AVObject avObject, String key) {
            // The nested object is read when call() builds the source, not when it is subscribed
            // to.
            this.avObject = avObject.getAVObject(key);
        }

        @Override
        public void call(Subscriber<? super AVObject> subscriber) {
            avObject.fetchIfNeededInBackground(new GetCallBackWithSubscriber(subscriber));
        }
    }

}
