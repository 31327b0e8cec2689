// Stand-in for the attendance base services' attendance-file schedule query, over the stand-in store.
package kd.wtc.wtbs.business.web.file.schedule;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtbs.common.enums.AttFileScheduleEnum;
import kd.wtc.wtbs.common.model.attfile.AttFileScheduleQueryParam;

public class AttFileScheduleServiceImpl {
    private static final AttFileScheduleServiceImpl INSTANCE = new AttFileScheduleServiceImpl();

    public static AttFileScheduleServiceImpl getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the rows of the schedule's entity, only CARD here, grouped by the file's boid.
     */
    public Map<Long, List<DynamicObject>> queryAttFileSchedule(AttFileScheduleEnum type, AttFileScheduleQueryParam param) {
        QFilter[] filters = {new QFilter("attfilebo.id", "in", param.getFileBoIdSet())};
        DynamicObject[] rows = new HRBaseServiceHelper("wtp_attfilecard").query("id,attfilebo.id,bsed,bsled,card", filters);
        return Arrays.stream(rows).collect(Collectors.groupingBy(row -> row.getLong("attfilebo.id")));
    }
}
