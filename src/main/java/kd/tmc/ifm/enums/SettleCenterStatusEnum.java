/*
 * The settlement center status of a source bill.
 */
package kd.tmc.ifm.enums;

import kd.tmc.fbp.common.enums.MultiLangEnumBridge;

public enum SettleCenterStatusEnum {

    /**
     * This enum has one status. The code "submit" is what getValue returns, and no lookup by code
     * exists.
     */
    SUBMIT("submit", new MultiLangEnumBridge("已提交", "SettleCenterStatusEnum_0", "tmc-ifm-common"));

    private String value;

    private MultiLangEnumBridge bridge = null;

    SettleCenterStatusEnum(String value, MultiLangEnumBridge bridge) {
        this.value = value;
        this.bridge = bridge;
    }

    public String getValue() {
        return this.value;
    }

    /**
     * The label is loaded in the current language on each call.
     */
    public String getName() {
        return bridge.loadKDString();
    }
}
