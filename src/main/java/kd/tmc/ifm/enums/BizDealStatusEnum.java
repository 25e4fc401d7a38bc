/*
 * Maps the one-letter status codes "A" to "D" to localized display names, and gives a test for the
 * first code.
 */
package kd.tmc.ifm.enums;

import kd.tmc.fbp.common.enums.MultiLangEnumBridge;

public enum BizDealStatusEnum {

    UNDEAL("A", new MultiLangEnumBridge("待受理", "BizDealStatusEnum_0", "tmc-ifm-common")),
    DEALED("B", new MultiLangEnumBridge("已受理", "BizDealStatusEnum_1", "tmc-ifm-common")),
    DEALFAIL("C", new MultiLangEnumBridge("受理失败", "BizDealStatusEnum_2", "tmc-ifm-common")),
    CHARGEBACK("D", new MultiLangEnumBridge("已退单", "BizDealStatusEnum_3", "tmc-ifm-common"));

    private String value;

    private MultiLangEnumBridge bridge = null;

    BizDealStatusEnum(String value, MultiLangEnumBridge bridge) {
        this.value = value;
        this.bridge = bridge;
    }

    public String getValue() {
        return this.value;
    }

    /**
     * Scans the constants in declaration order and returns the first match's localized text, so
     * "B" gives DEALED's name; null or an unknown code returns null.
     */
    public static String getName(String value) {
        if(value == null){
            return null;
        }
        for (BizDealStatusEnum se : BizDealStatusEnum.values()) {
            if (value.equals(se.getValue()))
                return se.getName();
        }
        return null;
    }

    public String getName(){
        return bridge.loadKDString();
    }

    /**
     * Calls equals on the constant's code, so null gives false rather than an exception; only "A"
     * gives true.
     */
    public static boolean isUndeal(String val) { return UNDEAL.getValue().equals(val); }
}
