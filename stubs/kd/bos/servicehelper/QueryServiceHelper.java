// Stand-in for the host platform: queries on the in-memory store; a row is a flat record keyed by the selected names.
package kd.bos.servicehelper;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.orm.MemoryStore;
import kd.bos.orm.query.QFilter;

public class QueryServiceHelper {

    public static DynamicObjectCollection query(String entity, String selectFields, QFilter[] filters) {
        return query(entity, selectFields, filters, null, -1);
    }

    public static DynamicObjectCollection query(String entity, String selectFields, QFilter[] filters, String orderBy) {
        return query(entity, selectFields, filters, orderBy, -1);
    }

    public static DynamicObjectCollection query(String algoKey, String entity, String selectFields, QFilter[] filters,
                                                String orderBy, int limit) {
        return query(entity, selectFields, filters, orderBy, limit);
    }

    public static DynamicObjectCollection query(String entity, String selectFields, QFilter[] filters, String orderBy, int limit) {
        DynamicObjectCollection rows = new DynamicObjectCollection(new DynamicObjectType(entity, null));
        for (DynamicObject record : MemoryStore.find(entity, filters, orderBy, limit)) {
            DynamicObject row = rows.addNew();
            MemoryStore.project(record, selectFields).forEach(row::set);
        }
        return rows;
    }

    public static DynamicObject queryOne(String entity, String selectFields, QFilter[] filters) {
        DynamicObjectCollection rows = query(entity, selectFields, filters, null, 1);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public static List<Object> queryPrimaryKeys(String entity, QFilter[] filters, String orderBy, int limit) {
        return MemoryStore.find(entity, filters, orderBy, limit).stream().map(DynamicObject::getPkValue).collect(Collectors.toList());
    }

    public static DataSet queryDataSet(String algoKey, String entity, String selectFields, QFilter[] filters, String orderBy) {
        List<Row> rows = MemoryStore.find(entity, filters, orderBy, -1).stream()
                .map(record -> new Row(MemoryStore.project(record, selectFields))).collect(Collectors.toList());
        return new DataSet(rows);
    }

    public static boolean exists(String entity, QFilter[] filters) {
        return !MemoryStore.find(entity, filters, null, 1).isEmpty();
    }
}
