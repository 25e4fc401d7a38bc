// Stand-in for the host platform: the bill links, found from the stored records' sourcebilltype and sourcebillid.
package kd.bos.servicehelper.botp;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.MemoryStore;

public class BFTrackerServiceHelper {

    /** The stored bills made from the given source bills, grouped by their entity. */
    public static Map<String, HashSet<Long>> findTargetBills(String srcEntity, Long[] srcBillIds) {
        List<Long> ids = Arrays.asList(srcBillIds);
        Map<String, HashSet<Long>> targets = new HashMap<>();
        for (DynamicObject record : MemoryStore.all()) {
            if (srcEntity.equals(record.getString("sourcebilltype")) && ids.contains(record.getLong("sourcebillid"))) {
                targets.computeIfAbsent(record.getDataEntityType().getName(), e -> new HashSet<>()).add(record.getLong("id"));
            }
        }
        return targets;
    }
}
