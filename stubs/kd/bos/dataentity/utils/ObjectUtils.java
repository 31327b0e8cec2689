// Stand-in for the platform's ObjectUtils; hands on to commons-lang3.
package kd.bos.dataentity.utils;

public class ObjectUtils {

    public static boolean isEmpty(Object value) {
        return org.apache.commons.lang3.ObjectUtils.isEmpty(value);
    }
}
