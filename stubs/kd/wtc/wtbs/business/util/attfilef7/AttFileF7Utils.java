// Stand-in for the attendance base services' attendance-file helper.
package kd.wtc.wtbs.business.util.attfilef7;

import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import kd.wtc.wtbs.business.web.file.AttFileQueryServiceImpl;
import kd.wtc.wtbs.common.model.attfile.AttFileQueryParam;
import kd.wtc.wtbs.common.model.attfileauth.AttFileAuth;

public class AttFileF7Utils {

    /**
     * One entry per file, from its current version, with no permission check.
     */
    public static List<AttFileAuth> getAttFileAuthList(List<Long> attFileBoIds) {
        AttFileQueryParam param = new AttFileQueryParam();
        param.setAuthCheck(Boolean.FALSE);
        param.setSetBoIds(new HashSet<>(attFileBoIds));
        param.setBeCurrent(true);
        return AttFileQueryServiceImpl.getInstance().queryAttFiles(param).stream().map(AttFileAuth::new).collect(Collectors.toList());
    }
}
