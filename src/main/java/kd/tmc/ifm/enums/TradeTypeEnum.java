/*
 * The business types of inner transaction details: "pay_" or "rec_" joined to a transaction type.
 */
package kd.tmc.ifm.enums;

import kd.tmc.fbp.common.enums.MultiLangEnumBridge;

/**
 * Each code is a direction prefix joined to a TransTypeEnum code, so renaming a transaction type
 * code also renames two trade codes here. TransTypeEnum does not refer back to this enum, so its
 * constants are ready when these are built.
 */
public enum TradeTypeEnum {

    /**
     * For example, "pay_" plus "deposit" gives "pay_deposit".
     */
    PAY_DEPOSIT("pay_" + TransTypeEnum.DEPOSIT.getValue(), new MultiLangEnumBridge("付款-存款", "TradeTypeEnum_0", "tmc-ifm-common")),
    PAY_RELEASE("pay_" + TransTypeEnum.RELEASE.getValue(), new MultiLangEnumBridge("付款-支取", "TradeTypeEnum_1", "tmc-ifm-common")),
    PAY_CURRENT_INTEREST("pay_" + TransTypeEnum.CURRENT_INTEREST.getValue(), new MultiLangEnumBridge("付款-活期利息", "TradeTypeEnum_2", "tmc-ifm-common")),
    PAY_REVENUE("pay_" + TransTypeEnum.REVENUE.getValue(), new MultiLangEnumBridge("付款-收入", "TradeTypeEnum_3", "tmc-ifm-common")),
    PAY_LOAN_REGAIN("pay_" + TransTypeEnum.LOAN_REGAIN.getValue(), new MultiLangEnumBridge("付款-贷款收回", "TradeTypeEnum_4", "tmc-ifm-common")),
    PAY_LOAN_INTEREST("pay_" + TransTypeEnum.LOAN_INTEREST.getValue(), new MultiLangEnumBridge("付款-贷款利息", "TradeTypeEnum_5", "tmc-ifm-common")),
    /**
     * The same six transaction types again, with the "rec_" prefix.
     */
    REC_DEPOSIT("rec_" + TransTypeEnum.DEPOSIT.getValue(), new MultiLangEnumBridge("收款-存款", "TradeTypeEnum_6", "tmc-ifm-common")),
    REC_RELEASE("rec_" + TransTypeEnum.RELEASE.getValue(), new MultiLangEnumBridge("收款-支取", "TradeTypeEnum_7", "tmc-ifm-common")),
    REC_CURRENT_INTEREST("rec_" + TransTypeEnum.CURRENT_INTEREST.getValue(), new MultiLangEnumBridge("收款-活期利息", "TradeTypeEnum_8", "tmc-ifm-common")),
    REC_REVENUE("rec_" + TransTypeEnum.REVENUE.getValue(), new MultiLangEnumBridge("收款-收入", "TradeTypeEnum_9", "tmc-ifm-common")),
    REC_LOAN_REGAIN("rec_" + TransTypeEnum.LOAN_REGAIN.getValue(), new MultiLangEnumBridge("收款-贷款收回", "TradeTypeEnum_10", "tmc-ifm-common")),
    REC_LOAN_INTEREST("rec_" + TransTypeEnum.LOAN_INTEREST.getValue(), new MultiLangEnumBridge("收款-贷款利息", "TradeTypeEnum_11", "tmc-ifm-common"));

    private String value;

    private MultiLangEnumBridge bridge = null;

    TradeTypeEnum(String value, MultiLangEnumBridge bridge) {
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
     * The localized name of the trade key, e.g. "pay_deposit"; null or an unknown key gives null.
     */
    public static String translate(String key) {
        // Scans all twelve constants in order. The codes are distinct, so at most one matches.
        for (TradeTypeEnum type : TradeTypeEnum.values()) {
            // The call is made on the constant's code, so a null key just fails to match and no
            // exception is thrown. Matching is case-sensitive, so "PAY_DEPOSIT" gives null.
            if (type.value.equals(key)) {
                // Localized in the current language at call time.
                return type.getName();
            }
        }
        return null;
    }
}
