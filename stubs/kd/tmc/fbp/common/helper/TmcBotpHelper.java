// Replacement for the treasury common module: pushes a bill to a target entity (the bill conversion).
package kd.tmc.fbp.common.helper;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class TmcBotpHelper {

    /** The target bill made from the source, unsaved: its header values but id, billno and billstatus, and its source. */
    public static DynamicObject[] push(DynamicObject bill, String targetEntity) {
        DynamicObject target = BusinessDataServiceHelper.newDynamicObject(targetEntity);
        for (String name : bill.getDataEntityType().getProperties()) {
            Object value = bill.get(name);
            if (!List.of("id", "billno", "billstatus").contains(name) && !(value instanceof DynamicObjectCollection)) {
                target.set(name, value);
            }
        }
        target.set("sourcebillid", bill.getPkValue());
        target.set("sourcebilltype", bill.getDataEntityType().getName());
        return new DynamicObject[]{target};
    }
}
