/*
 * The sign applied to a rate float point: added to or subtracted from the base rate.
 */
package kd.tmc.ifm.enums;

import kd.tmc.fbp.common.enums.MultiLangEnumBridge;

public enum RateSignEnum {

    ADD("add", new MultiLangEnumBridge("加", "RateSignEnum_0", "tmc-ifm-common")),
    SUBTRACT("subtract", new MultiLangEnumBridge("减", "RateSignEnum_1", "tmc-ifm-common"));

    private String value;

    private MultiLangEnumBridge bridge = null;

    RateSignEnum(String value, MultiLangEnumBridge bridge) {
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
     * Null and unknown codes give false.
     */
    public static boolean isSubtract(String value) { return SUBTRACT.value.equals(value); }
}
