/*
 * The payment results a deduction bill can be told about: paid or failed.
 */
package kd.tmc.ifm.enums;

import kd.tmc.fbp.common.enums.MultiLangEnumBridge;

public enum DeductionPayTypeEnum {

    /**
     * getValue returns the lower-case code, not the constant name.
     */
    CONFIRM("confirm", new MultiLangEnumBridge("支付成功", "DeductionPayTypeEnum_0", "tmc-ifm-common")),
    BACK("back", new MultiLangEnumBridge("支付失败", "DeductionPayTypeEnum_1", "tmc-ifm-common"));

    private String value;

    /**
     * The name is looked up again on each getName call, so it follows the current language.
     */
    private MultiLangEnumBridge bridge = null;

    DeductionPayTypeEnum(String value, MultiLangEnumBridge bridge) {
        this.value = value;
        this.bridge = bridge;
    }

    public String getValue() {
        return this.value;
    }

    public String getName() {
        return bridge.loadKDString();
    }
}
