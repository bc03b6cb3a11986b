/*
 * Starts the cloud backend once per process and keeps a static reference to itself, so any code
 * can reach the shared storeInfo through getApplication() without a Context.
 */
package cn.com.belrotor.zhimerchant;

import android.app.Application;

import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.AVObject;

/**
 * Initialises the cloud backend and keeps the logged-in owner's StoreInfo for the screens.
 */
public class App extends Application {
    /**
     * Set in onCreate, so it is null only before the Application has been created.
     */
    private static App application;
    private AVObject storeInfo;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        AVOSCloud.initialize(this, "zhimerchant", "zhimerchant");
    }

    public static App getApplication() {
        return application;
    }

    public AVObject getStoreInfo() {
        return storeInfo;
    }

    public void setStoreInfo(AVObject storeInfo) {
        this.storeInfo = storeInfo;
    }
}
