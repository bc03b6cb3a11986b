/*
 * Every register and unregister call goes to one static Otto Bus shared by the whole process.
 */
package cn.com.belrotor.zhimerchant.control;

import com.squareup.otto.Bus;

/**
 * The app's one Otto bus.
 */
public class BusProvider {
    private static final Bus BUS = new Bus();

    public static void register(Object object) {
        BUS.register(object);
    }

    public static void unregister(Object object) {
        BUS.unregister(object);
    }
}
