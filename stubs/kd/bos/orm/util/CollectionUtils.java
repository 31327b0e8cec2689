// Stand-in for the platform's ORM collection helper.
package kd.bos.orm.util;

public class CollectionUtils extends kd.bos.util.CollectionUtils {
}
