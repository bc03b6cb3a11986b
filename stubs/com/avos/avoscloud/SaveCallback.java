/*
 * Stand-in for the cloud SDK, in memory: a callback, called on the main thread.
 */
package com.avos.avoscloud;

public abstract class SaveCallback {

    /** Gets null, or the error. */
    public abstract void done(AVException e);
}
