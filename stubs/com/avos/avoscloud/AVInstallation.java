/*
 * Stand-in for the cloud SDK, in memory: this device's push registration (class _Installation).
 */
package com.avos.avoscloud;

public class AVInstallation extends AVObject {

    AVInstallation() {
        super("_Installation");
    }

    /** This start's installation (new at each AVOSCloud.initialize); it has an objectId once saved. */
    public static AVInstallation getCurrentInstallation() {
        synchronized (AVOSCloud.LOCK) {
            if (AVOSCloud.currentInstallation == null) {
                AVOSCloud.currentInstallation = new AVInstallation();
            }
            return AVOSCloud.currentInstallation;
        }
    }

    public static AVQuery<AVInstallation> getQuery() {
        return AVQuery.getQuery("_Installation");
    }
}
