/*
 * The interest directions of an inner account interest object: deposit or overdraft interest.
 */
package kd.tmc.ifm.enums;

import kd.tmc.fbp.common.enums.MultiLangEnumBridge;

public enum IntObjInterestTypeEnum {

    DEPOSIT("deposit", new MultiLangEnumBridge("存款", "IntObjInterestTypeEnum_0", "tmc-ifm-common")),
    OVERDRAFT("overdraft", new MultiLangEnumBridge("透支", "IntObjInterestTypeEnum_1", "tmc-ifm-common"));

    private String value;

    private MultiLangEnumBridge bridge = null;

    IntObjInterestTypeEnum(String value, MultiLangEnumBridge bridge) {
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
     * The constant with the given code; null or an unknown code gives null.
     */
    public static IntObjInterestTypeEnum ofValue(String value) {
        for (IntObjInterestTypeEnum type : IntObjInterestTypeEnum.values()) {
            if (type.value.equals(value)) {
                return type;
            }
        }
        return null;
    }
}
