// Stand-in for the platform's query filter: one condition, tested by the stand-in store against a row.
package kd.bos.orm.query;

import java.util.Collection;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {
    private final String property;
    private final String compare;
    private final Object value;

    public QFilter(String property, String compare, Object value) {
        this.property = property;
        this.compare = compare;
        this.value = value;
    }

    /**
     * Compare "in" takes a collection; any other compare is taken as "=".
     */
    public boolean test(DynamicObject row) {
        Object actual = row.get(property);
        return "in".equals(compare) ? ((Collection<?>) value).contains(actual) : Objects.equals(value, actual);
    }
}
