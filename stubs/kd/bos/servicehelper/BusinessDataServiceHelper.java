// Stand-in for the host platform: loads whole records from the in-memory store (deep copies) and makes new ones.
package kd.bos.servicehelper;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.orm.MemoryStore;
import kd.bos.orm.query.QFilter;

public class BusinessDataServiceHelper {

    public static DynamicObject newDynamicObject(String entity) {
        return new DynamicObject(EntityMetadataCache.getDataEntityType(entity));
    }

    public static DynamicObject[] load(Object[] ids, DynamicObjectType type) {
        return MemoryStore.load(type.getName(), new QFilter("id", "in", ids).toArray());
    }

    public static DynamicObject[] load(String entity, String selectFields, QFilter[] filters) {
        // The selectFields argument is ignored here, so whole records come back, whereas the
        // platform loads only the named fields.
        return MemoryStore.load(entity, filters);
    }

    public static DynamicObject loadSingle(Object pk, String entity) {
        return loadSingle(entity, "id", new QFilter("id", "=", pk).toArray());
    }

    public static DynamicObject loadSingle(String entity, String selectFields, QFilter[] filters) {
        DynamicObject[] found = MemoryStore.load(entity, filters);
        return found.length == 0 ? null : found[0];
    }

    /**
     * This stub reads the store directly with no cache, and it ignores selectFields.
     */
    public static DynamicObject loadSingleFromCache(Object pk, String entity, String selectFields) {
        return loadSingle(pk, entity);
    }

    public static DynamicObject loadSingleFromCache(String entity, String selectFields, QFilter[] filters) {
        return loadSingle(entity, selectFields, filters);
    }

    public static Map<Object, DynamicObject> loadFromCache(String entity, String selectFields, QFilter[] filters) {
        Map<Object, DynamicObject> byId = new LinkedHashMap<>();
        for (DynamicObject record : MemoryStore.load(entity, filters)) {
            byId.put(record.getPkValue(), record);
        }
        return byId;
    }

    public static Map<Object, DynamicObject> loadFromCache(Object[] ids, String entity) {
        return loadFromCache(entity, "id", new QFilter("id", "in", ids).toArray());
    }
}
