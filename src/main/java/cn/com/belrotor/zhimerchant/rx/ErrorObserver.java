/*
 * Observer base with empty onCompleted and onNext, leaving subclasses to implement only onError.
 */
package cn.com.belrotor.zhimerchant.rx;

import rx.Observer;

/**
 * 用来转发一些通知，不用在自己去实现每个方法了
 */
public abstract class ErrorObserver<T> implements Observer<T> {
    @Override
    public void onCompleted() {

    }

    @Override
    public void onNext(T t) {

    }
}
