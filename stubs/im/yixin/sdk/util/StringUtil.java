// Stand-in for the share SDK's StringUtil: blank-string check.
package im.yixin.sdk.util;

public class StringUtil {

    /** True for null, empty or white space only. */
    public static boolean isBlank(String s) {
        if (s != null) {
            for (int i = 0; i < s.length(); i++) {
                if (!Character.isWhitespace(s.charAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }
}
