/*
 * Stand-in for the cloud SDK, in memory: a callback, called on the main thread.
 */
package com.avos.avoscloud;

public abstract class CountCallback {

    /** Gets the count, or the error. */
    public abstract void done(int count, AVException e);
}
