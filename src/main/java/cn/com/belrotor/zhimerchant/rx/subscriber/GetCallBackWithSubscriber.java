/*
 * Turns the result of a cloud single-object fetch into Rx events: the object as one item and then
 * completion, or the error.
 */
package cn.com.belrotor.zhimerchant.rx.subscriber;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.GetCallback;

import rx.Subscriber;

public class GetCallBackWithSubscriber extends GetCallback<AVObject> {

	Subscriber mSubscriber;
	public GetCallBackWithSubscriber(Subscriber subscriber)
	{
		mSubscriber=subscriber;
	}
	@Override
	public void done(AVObject avObject, AVException e) {
		// On success the object goes out once and then onCompleted ends the stream; on failure
		// only onError goes out.
		if(e==null){
			mSubscriber.onNext(avObject);
			mSubscriber.onCompleted();
			return;
		}else{
			mSubscriber.onError(e);
		}
	}
}
