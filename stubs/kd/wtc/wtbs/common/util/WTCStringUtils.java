// Stand-in for the attendance base services' string helper.
package kd.wtc.wtbs.common.util;

public class WTCStringUtils {

    public static String joinStr(String... parts) {
        return String.join("", parts);
    }
}
