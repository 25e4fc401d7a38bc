/*
 * The transaction types of inner transaction bills.
 */
package kd.tmc.ifm.enums;

import kd.tmc.fbp.common.enums.MultiLangEnumBridge;

/**
 * TradeTypeEnum builds its codes from these values, so a code changed here also changes the
 * matching pay_ and rec_ trade codes.
 */
public enum TransTypeEnum {

    DEPOSIT("deposit", new MultiLangEnumBridge("存款", "TransTypeEnum_0", "tmc-ifm-common")),
    RELEASE("release", new MultiLangEnumBridge("支取", "TransTypeEnum_1", "tmc-ifm-common")),
    CURRENT_INTEREST("current_interest", new MultiLangEnumBridge("活期利息", "TransTypeEnum_2", "tmc-ifm-common")),
    REVENUE("revenue", new MultiLangEnumBridge("收入", "TransTypeEnum_3", "tmc-ifm-common")),
    LOAN_REGAIN("loan_regain", new MultiLangEnumBridge("贷款收回", "TransTypeEnum_4", "tmc-ifm-common")),
    LOAN_INTEREST("loan_interest", new MultiLangEnumBridge("贷款利息", "TransTypeEnum_5", "tmc-ifm-common"));

    private String value;

    private MultiLangEnumBridge bridge = null;

    TransTypeEnum(String value, MultiLangEnumBridge bridge) {
        this.value = value;
        this.bridge = bridge;
    }

    /**
     * Returns the lower-case code, such as "current_interest". There is no reverse lookup from
     * code to constant.
     */
    public String getValue() {
        return this.value;
    }

    /**
     * The label is loaded through the bridge each time, so it follows the current language.
     */
    public String getName() {
        return bridge.loadKDString();
    }
}
