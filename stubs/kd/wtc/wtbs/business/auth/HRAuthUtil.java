// Stand-in for the attendance base services' work-relation helper.
package kd.wtc.wtbs.business.auth;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.wtc.wtbs.common.model.attfileauth.AttFileAuth;

public class HRAuthUtil {

    public static List<Map<String, Object>> getAuthFieldByAttFileBatch(List<AttFileAuth> attFileAuthList) {
        return attFileAuthList.stream().map(attFileAuth -> {
            DynamicObject attFile = attFileAuth.getAttFile();
            Map<String, Object> fields = new HashMap<>();
            fields.put("attFileBoId", attFile.getLong("boid"));
            fields.put("attFileId", attFile.getLong("id"));
            fields.put("org", attFile.getLong("org"));
            fields.put("attPersonId", attFile.getLong("attperson"));
            return fields;
        }).collect(Collectors.toList());
    }
}
