// Stand-in for the host platform: saves records into the in-memory store, giving ids to those that have none.
package kd.bos.servicehelper.operation;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.MemoryStore;

public class SaveServiceHelper {

    public static Object[] save(DynamicObject[] records) {
        for (DynamicObject record : records) {
            MemoryStore.save(record);
        }
        return records;
    }

    public static void update(DynamicObject record) {
        MemoryStore.save(record);
    }
}
