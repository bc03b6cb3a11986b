/*
 * Stand-in for the cloud SDK, in memory: a push is not delivered anywhere; it is recorded as a
 * _Notification object holding its data and the installations that its query found.
 */
package com.avos.avoscloud;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AVPush {
    private AVQuery<? extends AVObject> query;
    private Map<String, Object> data = new LinkedHashMap<>();
    private boolean productionMode;
    private boolean pushToIOS;
    private boolean pushToAndroid;

    public void setQuery(AVQuery<? extends AVObject> query) {
        this.query = query;
    }

    public void setProductionMode(boolean productionMode) {
        this.productionMode = productionMode;
    }

    public void setPushToIOS(boolean pushToIOS) {
        this.pushToIOS = pushToIOS;
    }

    public void setPushToAndroid(boolean pushToAndroid) {
        this.pushToAndroid = pushToAndroid;
    }

    public void setData(Map<String, Object> data) {
        this.data = data;
    }

    /**
     * Finds the installations (all of them without a query) and saves the push as a _Notification
     * with fields data, installations (pointers), prod, pushToIOS, pushToAndroid; the callback comes
     * on the main thread.
     */
    public void sendInBackground(final SendCallback callback) {
        AVException error = null;
        try {
            List<? extends AVObject> installations = (query != null ? query : AVInstallation.getQuery()).find();
            AVObject notification = AVObject.create("_Notification");
            notification.put("data", data);
            notification.put("installations", installations);
            notification.put("prod", productionMode ? "prod" : "dev");
            notification.put("pushToIOS", pushToIOS);
            notification.put("pushToAndroid", pushToAndroid);
            notification.save();
        } catch (AVException e) {
            error = e;
        }
        final AVException result = error;
        AVOSCloud.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.done(result);
                }
            }
        });
    }
}
