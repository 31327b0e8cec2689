// Stand-in for the attendance base services' query of attendance files; a null status means no filter.
package kd.wtc.wtbs.common.model.attfile;

import java.util.Set;

public class AttFileQueryParam {
    private Boolean authCheck = Boolean.TRUE;
    private Set<Long> setBoIds;
    private Set<String> attStatus;
    private Set<String> usableStatus;
    private boolean beCurrent;

    public Boolean getAuthCheck() {
        return authCheck;
    }

    public void setAuthCheck(Boolean authCheck) {
        this.authCheck = authCheck;
    }

    /**
     * The stand-in store returns whole rows.
     */
    public void setProperties(String properties) {
    }

    public Set<Long> getSetBoIds() {
        return setBoIds;
    }

    public void setSetBoIds(Set<Long> setBoIds) {
        this.setBoIds = setBoIds;
    }

    public Set<String> getAttStatus() {
        return attStatus;
    }

    public void setAttStatus(Set<String> attStatus) {
        this.attStatus = attStatus;
    }

    public Set<String> getUsableStatus() {
        return usableStatus;
    }

    public void setUsableStatus(Set<String> usableStatus) {
        this.usableStatus = usableStatus;
    }

    public boolean isBeCurrent() {
        return beCurrent;
    }

    public void setBeCurrent(boolean beCurrent) {
        this.beCurrent = beCurrent;
    }
}
