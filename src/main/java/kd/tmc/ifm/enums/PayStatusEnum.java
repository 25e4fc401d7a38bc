/*
 * The payment status of a deduction bill entry row.
 */
package kd.tmc.ifm.enums;

import kd.tmc.fbp.common.enums.MultiLangEnumBridge;

public enum PayStatusEnum {

    /**
     * The enum has no lookup from a code back to a constant, so callers compare codes with
     * getValue().
     */
    DOING("doing", new MultiLangEnumBridge("支付中", "PayStatusEnum_0", "tmc-ifm-common")),
    SUCCEED("succeed", new MultiLangEnumBridge("支付成功", "PayStatusEnum_1", "tmc-ifm-common")),
    FAILED("failed", new MultiLangEnumBridge("支付失败", "PayStatusEnum_2", "tmc-ifm-common"));

    private String value;

    private MultiLangEnumBridge bridge = null;

    PayStatusEnum(String value, MultiLangEnumBridge bridge) {
        this.value = value;
        this.bridge = bridge;
    }

    public String getValue() {
        return this.value;
    }

    /**
     * Resolves the localized label at call time through the bridge, with the Chinese text as the
     * default.
     */
    public String getName() {
        return bridge.loadKDString();
    }
}
