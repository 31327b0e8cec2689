// Stand-in for the attendance base services' set helper.
package kd.wtc.wtbs.common.util.third.collect;

import java.util.HashSet;

public class Sets {

    public static <E> HashSet<E> newHashSet(Iterable<? extends E> elements) {
        HashSet<E> set = new HashSet<>();
        elements.forEach(set::add);
        return set;
    }
}
