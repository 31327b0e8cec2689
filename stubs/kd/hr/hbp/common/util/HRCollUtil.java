// Stand-in for the HR base layer's collection helper.
package kd.hr.hbp.common.util;

import kd.bos.util.CollectionUtils;

public class HRCollUtil extends CollectionUtils {
}
