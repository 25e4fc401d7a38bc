/*
 * How interest is settled on a batch loan interest bill: with the principal, or interest only.
 */
package kd.tmc.ifm.enums;

import kd.tmc.fbp.common.enums.MultiLangEnumBridge;

public enum InterestSettleTypeEnum {

    HBFX("hbfx", new MultiLangEnumBridge("还本付息", "InterestSettleTypeEnum_0", "tmc-ifm-common")),
    FX("fx", new MultiLangEnumBridge("付息", "InterestSettleTypeEnum_1", "tmc-ifm-common"));

    private String value;

    private MultiLangEnumBridge bridge = null;

    InterestSettleTypeEnum(String value, MultiLangEnumBridge bridge) {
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
