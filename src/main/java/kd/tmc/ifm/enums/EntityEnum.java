/*
 * Display names of the cash management bills the module links to.
 */
package kd.tmc.ifm.enums;

import kd.tmc.fbp.common.enums.MultiLangEnumBridge;

public enum EntityEnum {

    CAS_PAYBILL("cas_paybill", new MultiLangEnumBridge("付款单", "EntityEnum_0", "tmc-ifm-common")),
    CAS_RECBILL("cas_recbill", new MultiLangEnumBridge("收款单", "EntityEnum_1", "tmc-ifm-common"));

    private String value;

    private MultiLangEnumBridge bridge = null;

    EntityEnum(String value, MultiLangEnumBridge bridge) {
        this.value = value;
        this.bridge = bridge;
    }

    public String getValue() {
        return this.value;
    }

    public String getName() {
        return bridge.loadKDString();
    }

    /**
     * The display name of the entity; null or an entity not listed here gives null.
     */
    public static String getName(String entityId) {
        for (EntityEnum entity : EntityEnum.values()) {
            if (entity.value.equals(entityId)) {
                return entity.getName();
            }
        }
        return null;
    }
}
