/*
 * Copies one order record's fields from an AVObject into the given Order as soon as the
 * constructor runs; the QueryOrder instance holds nothing further to read. Addressee details come
 * from a nested JSON object, and the display image and name come from the first product entry.
 */
package cn.com.belrotor.zhimerchant.control;

import cn.com.belrotor.zhimerchant.bean.Order;
import cn.com.belrotor.zhimerchant.utils.DateUtil;

import com.avos.avoscloud.AVObject;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryOrder {
    private AVObject avObject;
    private Order order;

    public QueryOrder(AVObject avObject, Order order) {
        this.avObject = avObject;
        this.order = order;
        init();
    }

    private void init() {
        order.setStatus(avObject.getString("status"));
        JSONObject jsonObject=avObject.getJSONObject("addressee");
        // A missing addressee key throws JSONException and skips the remaining address fields,
        // while the steps after the catch still run.
        try {
            order.setName(jsonObject.getString("name"));
            order.setPhone(jsonObject.getString("phone"));
            order.setGender(jsonObject.getString("gender"));
            order.setAddress(jsonObject.getString("address"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        order.setCustomer(avObject.getAVObject("customer"));
        order.setMessage(avObject.getString("message"));
        order.setPayment(avObject.getString("payment"));
        order.setProductList(avObject.getList("products"));
        List<Map> maps = avObject.getList("products");
        // products must hold at least one entry, since the first entry's picture and name stand
        // for the whole order.
        order.setImageUrl((String) maps.get(0).get("picture"));
        order.setOrderName((String) maps.get(0).get("name"));
        order.setSendPrice(avObject.getDouble("sendPrice"));
        order.setPrice(avObject.getDouble("orderPrice"));
        order.setOrderId(avObject.getString("orderId"));
        order.setCreatedAt(DateUtil.getDetailDate(avObject.getCreatedAt()));
        order.setObjectId(avObject.getObjectId());
        order.setStore(avObject.getAVObject("store"));
        order.setSendTime(avObject.getString("sendTime"));
    }
}
