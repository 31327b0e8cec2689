// Stand-in for the attendance base services' date helper: converts in the system time zone.
package kd.wtc.wtbs.common.util;

import java.time.LocalDateTime;
import java.util.Date;

import kd.bos.service.KDDateUtils;

public class WTCDateUtils {

    public static LocalDateTime toLocalDateTime(Date date) {
        return LocalDateTime.ofInstant(date.toInstant(), KDDateUtils.getSysTimeZone().toZoneId());
    }

    public static Date toDate(LocalDateTime localDateTime) {
        return Date.from(localDateTime.atZone(KDDateUtils.getSysTimeZone().toZoneId()).toInstant());
    }
}
