package cn.com.belrotor.zhimerchant.utils;

import rx.subscriptions.CompositeSubscription;

public class RxUtils {

    /**
     * A new set where the given one is missing or already unsubscribed, else the same one.
     */
    public static CompositeSubscription getNewCompositeSubIfUnsubscribed(CompositeSubscription subscription) {
        if (subscription == null || subscription.isUnsubscribed()) {
            return new CompositeSubscription();
        }
        return subscription;
    }
}
