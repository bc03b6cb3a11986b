package com.avos.avoscloud;

/**
 * Test helper: cuts the app off from the backend, or joins it again.
 */
public class Network {

    public static void down(boolean down) {
        AVOSCloud.offline = down;
    }
}
