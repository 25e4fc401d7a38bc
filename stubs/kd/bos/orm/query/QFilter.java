// Stand-in for the host platform: a query condition (property, operator, value) with the conditions and()-ed to it.
package kd.bos.orm.query;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.MemoryStore;

public class QFilter {

    private final String property;

    private final String cp;

    private final Object value;

    private final List<QFilter> ands = new ArrayList<>();

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp.trim().toLowerCase();
        this.value = value;
    }

    /** Adds the condition to this filter and returns this filter. */
    public QFilter and(QFilter filter) {
        ands.add(filter);
        return this;
    }

    public QFilter and(String property, String cp, Object value) {
        return and(new QFilter(property, cp, value));
    }

    public QFilter[] toArray() {
        return new QFilter[]{this};
    }

    /** Whether the record passes this condition and all that are and()-ed to it. */
    public boolean test(DynamicObject record) {
        boolean pass = MemoryStore.valuesOf(record, property).stream().anyMatch(this::matches);
        for (QFilter and : ands) {
            pass = pass && and.test(record);
        }
        return pass;
    }

    private boolean matches(Object candidate) {
        switch (cp) {
            case "=":
                return same(candidate, value);
            case "!=":
            case "<>":
                return !same(candidate, value);
            case "in":
                return values().stream().anyMatch(v -> same(candidate, v));
            case "not in":
                return values().stream().noneMatch(v -> same(candidate, v));
            default:
                if (candidate == null || value == null) {
                    return false;
                }
                int order = MemoryStore.compare(candidate, value);
                switch (cp) {
                    case "<": return order < 0;
                    case "<=": return order <= 0;
                    case ">": return order > 0;
                    case ">=": return order >= 0;
                    // Any operator other than those above, such as like or is null, throws in this
                    // stub, unlike the platform's QFilter, which accepts them.
                    default: throw new UnsupportedOperationException("operator " + cp);
                }
        }
    }

    private Collection<?> values() {
        if (value instanceof Collection) {
            return (Collection<?>) value;
        }
        return value instanceof Object[] ? Arrays.asList((Object[]) value) : Collections.singletonList(value);
    }

    private static boolean same(Object left, Object right) {
        Object a = MemoryStore.normalize(left);
        Object b = MemoryStore.normalize(right);
        if (a == null || b == null) {
            return a == b;
        }
        if (a instanceof Boolean || b instanceof Boolean) {
            return asBoolean(a) == asBoolean(b);
        }
        if (a instanceof BigDecimal || b instanceof BigDecimal) {
            try {
                return new BigDecimal(a.toString()).compareTo(new BigDecimal(b.toString())) == 0;
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return a instanceof Date && b instanceof Date ? MemoryStore.compare(a, b) == 0 : a.equals(b);
    }

    private static boolean asBoolean(Object value) {
        return value instanceof Boolean ? (Boolean) value : "1".equals(value.toString()) || "true".equalsIgnoreCase(value.toString());
    }
}
