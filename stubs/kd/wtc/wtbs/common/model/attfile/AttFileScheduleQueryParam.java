// Stand-in for the attendance base services' query of attendance-file schedules.
package kd.wtc.wtbs.common.model.attfile;

import java.util.Set;

public class AttFileScheduleQueryParam {
    private Set<Long> fileBoIdSet;

    public Set<Long> getFileBoIdSet() {
        return fileBoIdSet;
    }

    public void setFileBoIdSet(Set<Long> fileBoIdSet) {
        this.fileBoIdSet = fileBoIdSet;
    }

    /**
     * The stand-in always loads the schedule rows.
     */
    public void setLoad(Boolean load) {
    }
}
