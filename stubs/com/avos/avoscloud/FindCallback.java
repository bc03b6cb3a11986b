/*
 * Stand-in for the cloud SDK, in memory: a callback, called on the main thread.
 */
package com.avos.avoscloud;

import java.util.List;

public abstract class FindCallback<T extends AVObject> {

    /** Gets the objects found, or null and the error. */
    public abstract void done(List<T> list, AVException e);
}
