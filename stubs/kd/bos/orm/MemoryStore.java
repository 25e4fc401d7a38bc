// Stand-in for the host platform: the in-memory record store behind the data, query, save, SQL and operation
// services. Records are kept per table; entities that share a table see the same records.
package kd.bos.orm;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Function;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.orm.query.QFilter;

public final class MemoryStore {

    private static final Map<String, Map<Long, DynamicObject>> TABLES = new ConcurrentHashMap<>();

    private static final AtomicLong IDS = new AtomicLong(100000L);

    /** Operation plug-ins by entity and operation key: each gives a message to reject a record, or null. */
    public static final Map<String, List<Function<DynamicObject, String>>> PLUG_INS = new ConcurrentHashMap<>();

    /** Permission grants: user, app, entity, item and org joined by "|". */
    public static final Set<String> GRANTS = ConcurrentHashMap.newKeySet();

    private MemoryStore() {
    }

    /** Empties the store, the plug-ins and the grants. */
    public static void clear() {
        TABLES.clear();
        PLUG_INS.clear();
        GRANTS.clear();
    }

    /** The stored records of a table, as stored (a change to them is a change to the store). */
    public static Collection<DynamicObject> table(String table) {
        return TABLES.getOrDefault(table.toLowerCase(), Collections.emptyMap()).values();
    }

    public static List<DynamicObject> all() {
        List<DynamicObject> all = new ArrayList<>();
        TABLES.values().forEach(t -> all.addAll(t.values()));
        return all;
    }

    /** Gives new ids to the record and its entry rows that have none, then stores a deep copy. */
    public static void save(DynamicObject record) {
        assignIds(record);
        Map<Long, DynamicObject> table = TABLES.computeIfAbsent(record.getDataEntityType().getAlias(),
                t -> Collections.synchronizedMap(new LinkedHashMap<>()));
        long id = record.getLong("id");
        DynamicObject stored = table.get(id);
        table.put(id, record.copy(stored == null ? record.getDataEntityType() : stored.getDataEntityType()));
    }

    public static void delete(String entity, Object id) {
        Map<Long, DynamicObject> table = TABLES.get(EntityMetadataCache.getDataEntityType(entity).getAlias());
        if (table != null && id != null) {
            table.remove(((Number) id).longValue());
        }
    }

    private static void assignIds(DynamicObject record) {
        if (record.getLong("id") == 0L) {
            record.set("id", IDS.incrementAndGet());
        } else {
            IDS.accumulateAndGet(record.getLong("id"), Math::max);
        }
        for (String name : record.getDataEntityType().getProperties()) {
            Object value = record.get(name);
            if (value instanceof DynamicObjectCollection) {
                ((DynamicObjectCollection) value).forEach(MemoryStore::assignIds);
            }
        }
    }

    /** The stored records of the entity's table that pass every filter, sorted ("a desc, b") and limited (-1: all). */
    public static List<DynamicObject> find(String entity, QFilter[] filters, String orderBy, int limit) {
        DynamicObjectType type = EntityMetadataCache.getDataEntityType(entity);
        List<DynamicObject> found = new ArrayList<>();
        for (DynamicObject record : new ArrayList<>(table(type.getAlias()))) {
            boolean pass = true;
            for (QFilter filter : filters == null ? new QFilter[0] : filters) {
                pass = pass && (filter == null || filter.test(record));
            }
            if (pass) {
                found.add(record);
            }
        }
        if (orderBy != null && !orderBy.isBlank()) {
            found.sort(comparator(orderBy));
        }
        return limit < 0 || limit >= found.size() ? found : found.subList(0, limit);
    }

    /** Deep copies of the found records, as records of the given entity. */
    public static DynamicObject[] load(String entity, QFilter[] filters) {
        DynamicObjectType type = EntityMetadataCache.getDataEntityType(entity);
        return find(entity, filters, null, -1).stream().map(r -> r.copy(type)).toArray(DynamicObject[]::new);
    }

    /** The flat values of a record keyed by the selected names as written; a selected reference gives its id. */
    public static Map<String, Object> project(DynamicObject record, String selectFields) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (String field : selectFields.split(",")) {
            List<Object> values = valuesOf(record, field.trim());
            row.put(field.trim(), values.isEmpty() ? null : values.get(0));
        }
        return row;
    }

    /** The values at a dotted path, through references and entry rows (a collection gives one value a row). */
    public static List<Object> valuesOf(Object node, String path) {
        List<Object> values = new ArrayList<>();
        if (node instanceof DynamicObjectCollection) {
            ((DynamicObjectCollection) node).forEach(row -> values.addAll(valuesOf(row, path)));
            return values;
        }
        int dot = path.indexOf('.');
        String head = dot < 0 ? path : path.substring(0, dot);
        Object value = node instanceof DynamicObject ? ((DynamicObject) node).get(head) : null;
        if (dot < 0) {
            values.add(value instanceof DynamicObject ? ((DynamicObject) value).getPkValue() : value);
        } else if (value instanceof DynamicObject || value instanceof DynamicObjectCollection) {
            values.addAll(valuesOf(value, path.substring(dot + 1)));
        } else {
            values.add("id".equals(path.substring(dot + 1)) ? value : null);
        }
        return values;
    }

    /** Numbers as BigDecimal, references as their ids; other values as they are. */
    public static Object normalize(Object value) {
        if (value instanceof DynamicObject) {
            value = ((DynamicObject) value).getPkValue();
        }
        if (value instanceof Number && !(value instanceof BigDecimal)) {
            return new BigDecimal(value.toString());
        }
        return value;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static int compare(Object left, Object right) {
        Object a = normalize(left);
        Object b = normalize(right);
        if (a == null || b == null) {
            return a == b ? 0 : a == null ? -1 : 1;
        }
        if (a instanceof Date && b instanceof Date) {
            return Long.compare(((Date) a).getTime(), ((Date) b).getTime());
        }
        return ((Comparable) a).compareTo(b);
    }

    private static Comparator<DynamicObject> comparator(String orderBy) {
        Comparator<DynamicObject> comparator = (x, y) -> 0;
        for (String part : orderBy.split(",")) {
            String[] words = part.trim().split("\\s+");
            Comparator<DynamicObject> byField = (x, y) -> compare(valuesOf(x, words[0]).get(0), valuesOf(y, words[0]).get(0));
            comparator = comparator.thenComparing(words.length > 1 && "desc".equalsIgnoreCase(words[1]) ? byField.reversed() : byField);
        }
        return comparator;
    }
}
