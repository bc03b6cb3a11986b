/*
 * Stand-in for the cloud SDK, in memory: a user (class _User) and the logged-in one.
 */
package com.avos.avoscloud;

public class AVUser extends AVObject {

    AVUser() {
        super("_User");
    }

    /** The logged-in user (a copy of the stored one), or null. */
    public static AVUser getCurrentUser() {
        return AVOSCloud.currentUser;
    }

    /** Logs in the stored user with this mobilePhoneNumber and password, else fails. */
    public static AVUser loginByMobilePhoneNumber(String phone, String password) throws AVException {
        AVOSCloud.connect();
        synchronized (AVOSCloud.LOCK) {
            for (AVObject user : AVOSCloud.table("_User").values()) {
                if (phone != null && phone.equals(user.getString("mobilePhoneNumber"))) {
                    if (password == null || !password.equals(user.getString("password"))) {
                        throw new AVException(AVException.USERNAME_PASSWORD_MISMATCH, "The username and password mismatch.");
                    }
                    AVOSCloud.currentUser = (AVUser) user.copyOut();
                    return AVOSCloud.currentUser;
                }
            }
        }
        throw new AVException(AVException.USER_MOBILEPHONE_NOT_FOUND, "Could not find user by phone " + phone);
    }

    public static void logOut() {
        AVOSCloud.currentUser = null;
    }
}
