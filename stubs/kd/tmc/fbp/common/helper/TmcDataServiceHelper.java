// Replacement for the treasury common module: loads, queries and existence checks, on the host's data services.
package kd.tmc.fbp.common.helper;

import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;

public class TmcDataServiceHelper {

    public static DynamicObject newDynamicObject(String entity) {
        return BusinessDataServiceHelper.newDynamicObject(entity);
    }

    public static DynamicObject loadSingle(Object pk, String entity) {
        return BusinessDataServiceHelper.loadSingle(pk, entity);
    }

    public static DynamicObject loadSingle(String entity, String selectFields, QFilter[] filters) {
        return BusinessDataServiceHelper.loadSingle(entity, selectFields, filters);
    }

    public static DynamicObject loadSingleFromCache(Object pk, String entity, String selectFields) {
        return BusinessDataServiceHelper.loadSingleFromCache(pk, entity, selectFields);
    }

    public static DynamicObject loadSingleFromCache(String entity, String selectFields, QFilter[] filters) {
        return BusinessDataServiceHelper.loadSingleFromCache(entity, selectFields, filters);
    }

    public static DynamicObject[] load(String entity, String selectFields, QFilter[] filters) {
        return BusinessDataServiceHelper.load(entity, selectFields, filters);
    }

    public static Map<Object, DynamicObject> loadFromCache(String entity, String selectFields, QFilter[] filters) {
        return BusinessDataServiceHelper.loadFromCache(entity, selectFields, filters);
    }

    public static Map<Object, DynamicObject> loadFromCache(Object[] ids, String entity) {
        return BusinessDataServiceHelper.loadFromCache(ids, entity);
    }

    public static boolean exists(String entity, QFilter[] filters) {
        return QueryServiceHelper.exists(entity, filters);
    }
}
