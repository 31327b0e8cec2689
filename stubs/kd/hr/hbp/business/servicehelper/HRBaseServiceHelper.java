// Stand-in for the HR base layer's data service: an in-memory store of rows per entity, shared by the process.
package kd.hr.hbp.business.servicehelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

public class HRBaseServiceHelper {
    private static final Map<String, Map<Object, DynamicObject>> STORE = new HashMap<>();

    private final Map<Object, DynamicObject> rows;

    public HRBaseServiceHelper(String entityName) {
        this.rows = STORE.computeIfAbsent(entityName, k -> new LinkedHashMap<>());
    }

    /**
     * Returns whole rows; selectProperties only names what the caller reads.
     */
    public DynamicObject[] query(String selectProperties, QFilter[] filters) {
        return rows.values().stream()
                .filter(row -> Arrays.stream(filters).allMatch(filter -> filter.test(row)))
                .toArray(DynamicObject[]::new);
    }

    public void save(DynamicObject[] dataEntities) {
        for (DynamicObject dataEntity : dataEntities) {
            rows.put(dataEntity.get("id"), dataEntity);
        }
    }
}
