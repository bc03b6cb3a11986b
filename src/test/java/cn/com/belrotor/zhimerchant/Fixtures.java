package cn.com.belrotor.zhimerchant;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import cn.com.belrotor.zhimerchant.user.LoginActivity;

import com.avos.avoscloud.AVObject;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: a shop with its owner and a customer in the backend stand-in, orders, logging in
 * through the login screen, and waiting for background work.
 */
public class Fixtures {
    public static final String PHONE = "13800000000";
    public static final String PASSWORD = "123456";
    public static AVObject xiaoQu;
    public static AVObject owner;
    public static AVObject store;
    public static AVObject customer;

    /**
     * A neighbourhood, the owner of role Supermarket, the owner's shop and a customer; the event
     * bus forgets the screens of earlier tests.
     */
    public static void seedShop() throws Exception {
        Field subscribers = EventBus.class.getDeclaredField("mSubscribers");
        subscribers.setAccessible(true);
        ((Collection<?>) subscribers.get(EventBus.getDefault())).clear();
        xiaoQu = save("XiaoQu", "name", "阳光花园");
        owner = save("_User", "mobilePhoneNumber", PHONE, "password", PASSWORD, "role", "Supermarket",
                "currentXiaoQu", xiaoQu);
        store = shop("Supermarket", xiaoQu, "阳光便利店");
        customer = save("_User", "mobilePhoneNumber", "13900000000", "password", PASSWORD, "role", "User",
                "currentXiaoQu", xiaoQu);
    }

    public static AVObject shop(String type, AVObject xiaoQu, String name) throws Exception {
        Map<String, Object> openingTime = new HashMap<>();
        openingTime.put("opening", "08:00");
        openingTime.put("closing", "22:00");
        return save("StoreInfo", "type", type, "toXiaoQu", xiaoQu, "name", name, "telephone", "010-88886666",
                "address", "阳光花园3号楼", "status", "Open", "items", Arrays.asList("饮料", "零食"),
                "startingPrice", 20, "sendPrice", 5, "openingTime", openingTime);
    }

    /**
     * An order of the shop by the customer, for two bottles of product "p1" and one of "p2".
     */
    public static AVObject order(AVObject shop, String status, String payment, double orderPrice) throws Exception {
        Map<String, String> addressee = new HashMap<>();
        addressee.put("name", "张三");
        addressee.put("phone", "13900000000");
        addressee.put("gender", "先生");
        addressee.put("address", "阳光花园5号楼301");
        return save("ProductOrder", "orderId", "NO" + orderPrice, "status", status, "store", shop,
                "customer", customer, "addressee", addressee, "message", "不要辣", "payment", payment,
                "products", Arrays.asList(product("p1", "农夫山泉", "2.5", "2"), product("p2", "可乐", "3", "1")),
                "sendPrice", 5, "orderPrice", orderPrice, "sendTime", "尽快送达");
    }

    private static Map<String, String> product(String objectId, String name, String price, String number) {
        Map<String, String> product = new HashMap<>();
        product.put("objectId", objectId);
        product.put("name", name);
        product.put("price", price);
        product.put("number", number);
        product.put("picture", "");
        return product;
    }

    public static AVObject save(String className, Object... keysAndValues) throws Exception {
        AVObject object = AVObject.create(className);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            object.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        object.save();
        return object;
    }

    /**
     * Lets the main looper run, and background threads finish, until the condition holds.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /**
     * Types the phone and password into the login screen, taps 登录 and waits for the answer.
     */
    public static LoginActivity logIn(String phone, String password) throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etv_user_name)).setText(phone);
        ((EditText) login.findViewById(R.id.etv_password)).setText(password);
        ShadowToast.reset();
        login.findViewById(R.id.btn_login).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        return login;
    }

    /**
     * Logs the owner in and opens the main screen that the login screen starts.
     */
    public static MainActivity logInToMain() throws Exception {
        return (MainActivity) startNext(logIn(PHONE, PASSWORD));
    }

    /**
     * Starts, as Android would, the activity that the given one started last.
     */
    public static Activity startNext(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Activity next = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return next;
    }

    public static List<Object> list(Object... values) {
        return Arrays.asList(values);
    }
}
