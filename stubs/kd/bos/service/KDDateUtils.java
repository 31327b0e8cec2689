// Stand-in for the platform's date helper: the system time zone is the JVM's default.
package kd.bos.service;

import java.util.TimeZone;

public class KDDateUtils {

    public static TimeZone getSysTimeZone() {
        return TimeZone.getDefault();
    }
}
