/*
 * Turns the result of a cloud save into Rx events, signalling success by completion alone.
 */
package cn.com.belrotor.zhimerchant.rx.subscriber;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.SaveCallback;

import rx.Subscriber;

public class SaveCallBackWithSubscriber extends SaveCallback {

    Subscriber mSubscriber;
    public SaveCallBackWithSubscriber(Subscriber subscriber)
    {
        mSubscriber=subscriber;
    }
    @Override
    public void done(AVException e) {
        // No item is emitted, so subscribers can only react to onCompleted or onError.
        if(e==null){
            mSubscriber.onCompleted();
        }else{
            mSubscriber.onError(e);
        }
    }
}
