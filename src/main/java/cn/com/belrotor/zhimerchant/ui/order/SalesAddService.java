package cn.com.belrotor.zhimerchant.ui.order;

import android.app.IntentService;
import android.content.Intent;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.socks.library.KLog;

import java.util.List;
import java.util.Map;

/**
 * Adds each ordered quantity to the product's sale counter, one save per product on the service's
 * worker thread.
 */
public class SalesAddService extends IntentService {
	private static final String TAG = "SalesAddService";

	public SalesAddService() {
		super("SalesAddService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// The order's products travel in the intent; each map needs string "objectId" and "number"
		// values, and a non-numeric number throws.
		List<Map> maps = (List<Map>) intent.getSerializableExtra("maps");
		if (maps!=null){
			for (int i=0;i<maps.size();i++){
				AVObject product= AVObject.createWithoutData("ProductInfo",(String)maps.get(i).get("objectId"));
				int num=product.getInt("sale");
				KLog.e("sales"+num);
				// Server-side increment, so concurrent orders add up instead of overwriting each
				// other.
				product.increment("sale",Integer.parseInt((String)maps.get(i).get("number")));

				try {
					product.save();
				} catch (AVException e) {
					e.printStackTrace();
				}

			}
		}
	}

}
