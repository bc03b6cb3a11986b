package com.avos.avoscloud;

import java.util.Date;

/**
 * Test helper: moves a saved object's creation time into the past, as the backend keeps it.
 */
public class Backdate {

    public static void createdAt(AVObject object, Date date) {
        synchronized (AVOSCloud.LOCK) {
            AVOSCloud.stored(object.className, object.objectId).createdAt = date;
            object.createdAt = date;
        }
    }
}
