package cn.com.belrotor.zhimerchant.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppTools {

    /**
     * The versionName of the manifest, or "" when the package can't be read.
     */
    public static String getCurrentVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
