/*
 * Stand-in for the cloud SDK, in memory: a callback, called on the main thread.
 */
package com.avos.avoscloud;

public abstract class GetCallback<T extends AVObject> {

    /** Gets the object, or null and the error. */
    public abstract void done(T object, AVException e);
}
