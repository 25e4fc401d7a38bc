/*
 * The settlement kind of a batch loan interest entry.
 */
package kd.tmc.ifm.enums;

import kd.tmc.fbp.common.enums.MultiLangEnumBridge;

public enum SettleTypeEnum {

    /**
     * The only settlement kind. Callers compare against its code "jx" from getValue.
     */
    JX("jx", new MultiLangEnumBridge("结息", "SettleTypeEnum_0", "tmc-ifm-common"));

    private String value;

    private MultiLangEnumBridge bridge = null;

    SettleTypeEnum(String value, MultiLangEnumBridge bridge) {
        this.value = value;
        this.bridge = bridge;
    }

    public String getValue() {
        return this.value;
    }

    /**
     * Localized at call time, not when the enum is loaded.
     */
    public String getName() {
        return bridge.loadKDString();
    }
}
