// Stand-in for the attendance base services' attendance-file query, over the stand-in store's
// wtp_attendfile rows; permission is the orgs stored in perm_org.
package kd.wtc.wtbs.business.web.file;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtbs.common.model.attfile.AttFileF7QueryParam;
import kd.wtc.wtbs.common.model.attfile.AttFileQueryParam;

public class AttFileQueryServiceImpl {
    private static final AttFileQueryServiceImpl INSTANCE = new AttFileQueryServiceImpl();

    public static AttFileQueryServiceImpl getInstance() {
        return INSTANCE;
    }

    public List<DynamicObject> queryAttFiles(AttFileQueryParam param) {
        List<QFilter> filters = new ArrayList<>();
        filters.add(new QFilter("boid", "in", param.getSetBoIds()));
        if (param.getAttStatus() != null) {
            filters.add(new QFilter("atttag.attendstatus", "in", param.getAttStatus()));
        }
        if (param.getUsableStatus() != null) {
            filters.add(new QFilter("usablestatus", "in", param.getUsableStatus()));
        }
        if (param.isBeCurrent()) {
            filters.add(new QFilter("iscurrentversion", "=", Boolean.TRUE));
        }
        if (Boolean.TRUE.equals(param.getAuthCheck())) {
            filters.add(new QFilter("org", "in", getPermittedOrgs()));
        }
        DynamicObject[] attFiles = new HRBaseServiceHelper("wtp_attendfile").query("", filters.toArray(new QFilter[0]));
        return Arrays.asList(attFiles);
    }

    public List<DynamicObject> queryAttFilesByCustomAuth(AttFileF7QueryParam param) {
        param.setAuthCheck(Boolean.TRUE);
        return queryAttFiles(param);
    }

    private Set<Long> getPermittedOrgs() {
        DynamicObject[] permOrgs = new HRBaseServiceHelper("perm_org").query("org", new QFilter[0]);
        return Arrays.stream(permOrgs).map(permOrg -> permOrg.getLong("org")).collect(Collectors.toSet());
    }
}
