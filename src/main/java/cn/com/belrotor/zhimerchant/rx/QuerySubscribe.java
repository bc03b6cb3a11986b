/*
 * Turns an AVQuery into an Observable source that runs the query on subscription and emits the
 * whole result list as one item, then completes, or reports the AVException.
 */
package cn.com.belrotor.zhimerchant.rx;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class QuerySubscribe implements Observable.OnSubscribe<List<AVObject>> {
    AVQuery<AVObject> query;

    public QuerySubscribe(AVQuery<AVObject> query) {
        this.query = query;
    }

    @Override
    public void call(Subscriber<? super List<AVObject>> subscriber) {
        try {
            // find() blocks, so the subscribing thread waits for the query to finish.
            subscriber.onNext(query.find());
            subscriber.onCompleted();
        } catch (AVException e) {
            e.printStackTrace();
            subscriber.onError(e);
        }
    }
}
