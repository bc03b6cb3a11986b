/*
 * Turns the result of a cloud list query into Rx events, passing the whole list as one item and
 * then completing, or passing the error on.
 */
package cn.com.belrotor.zhimerchant.rx.subscriber;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.FindCallback;

import java.util.List;

import rx.Subscriber;

public class FindCallBackWithSubscriber extends FindCallback<AVObject> {

	Subscriber mSubscriber;
	public FindCallBackWithSubscriber(Subscriber subscriber)
	{
		mSubscriber=subscriber;
	}
	@Override
	public void done(List<AVObject> list, AVException e) {
		// A failed query ends the stream with onError alone, so the subscriber never sees a
		// partial list.
		if(e!=null)
		{
			mSubscriber.onError(e);
			return;
		}else{
			mSubscriber.onNext(list);
			mSubscriber.onCompleted();
		}
	}
}
