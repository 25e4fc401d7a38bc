// Stand-in for the host platform: runs an operation on records. The operation plug-ins registered for the entity
// and key run first and may reject a record; then the standard save, submit, audit, unsubmit, unaudit and delete act
// on the records left. Any other key belongs to plug-ins outside this code and has no effect of its own. An exception
// thrown on the way fails the whole operation and becomes the result's message.
package kd.bos.servicehelper.operation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.function.Function;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.orm.MemoryStore;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class OperationServiceHelper {

    /** Registers an operation plug-in: it gives a message to reject a record, or null to let it pass; it may change it. */
    public static void registerPlugIn(String entity, String operationKey, Function<DynamicObject, String> plugIn) {
        MemoryStore.PLUG_INS.computeIfAbsent(entity + "#" + operationKey, k -> Collections.synchronizedList(new ArrayList<>())).add(plugIn);
    }

    public static OperationResult executeOperate(String operationKey, String entity, Object[] ids, OperateOption option) {
        return executeOperate(operationKey, entity, BusinessDataServiceHelper.load(ids, EntityMetadataCache.getDataEntityType(entity)), option);
    }

    public static OperationResult executeOperate(String operationKey, String entity, DynamicObject[] records, OperateOption option) {
        OperationResult result = new OperationResult();
        List<Function<DynamicObject, String>> plugIns = MemoryStore.PLUG_INS.getOrDefault(entity + "#" + operationKey, List.of());
        try {
            run(operationKey, entity, records, plugIns, result);
        } catch (RuntimeException e) {
            result.getSuccessPkIds().clear();
            result.setMessage(e.getMessage());
        }
        return result;
    }

    private static void run(String operationKey, String entity, DynamicObject[] records,
                            List<Function<DynamicObject, String>> plugIns, OperationResult result) {
        for (DynamicObject record : records) {
            String message = null;
            for (Function<DynamicObject, String> plugIn : new ArrayList<>(plugIns)) {
                message = plugIn.apply(record);
                if (message != null) {
                    break;
                }
            }
            if (message == null) {
                message = standard(operationKey, entity, record, !plugIns.isEmpty());
            }
            if (message == null) {
                result.getSuccessPkIds().add(record.getPkValue());
            } else {
                result.addErrorMessage(message);
            }
        }
    }

    private static String standard(String operationKey, String entity, DynamicObject record, boolean changedByPlugIn) {
        String status = record.getString("billstatus");
        boolean saved = status == null || status.isEmpty() || "A".equals(status);
        boolean allowed = true;
        String to = null;
        switch (operationKey) {
            case "save":
                break;
            case "submit":
                allowed = saved;
                to = "B";
                break;
            case "audit":
                allowed = "B".equals(status);
                to = "C";
                break;
            case "unsubmit":
                allowed = "B".equals(status);
                to = "A";
                break;
            case "unaudit":
                allowed = "C".equals(status);
                to = "A";
                break;
            case "delete":
                if (!saved) {
                    return String.format("%s %s in status %s cannot be deleted.", entity, record.getPkValue(), status);
                }
                MemoryStore.delete(entity, record.getPkValue());
                return null;
            default:
                if (!changedByPlugIn) {
                    return null;
                }
        }
        if (!allowed) {
            return String.format("%s %s in status %s cannot %s.", entity, record.getPkValue(), status, operationKey);
        }
        if (to != null) {
            record.set("billstatus", to);
        }
        if ("C".equals(to)) {
            record.set("auditdate", new Date());
        }
        SaveServiceHelper.save(new DynamicObject[]{record});
        return null;
    }
}
