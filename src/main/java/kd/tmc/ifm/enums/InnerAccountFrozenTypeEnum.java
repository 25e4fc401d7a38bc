/*
 * Names four freeze and thaw operation codes, looks them up by code for a localized name, and
 * groups them into fixed lists and yes-or-no tests. The tests and lists read the enum's code
 * fields directly, so they agree with getByValue as long as codes stay unique.
 */
package kd.tmc.ifm.enums;

import java.util.Arrays;
import java.util.List;

import kd.tmc.fbp.common.enums.MultiLangEnumBridge;

public enum InnerAccountFrozenTypeEnum {

    ACCOUNT_FROZEN("account_frozen", new MultiLangEnumBridge("账户冻结", "InnerAccountFrozenTypeEnum_0", "tmc-ifm-common")),
    ACCOUNT_THAW("account_thaw", new MultiLangEnumBridge("账户解冻", "InnerAccountFrozenTypeEnum_1", "tmc-ifm-common")),
    AMOUNT_FROZEN("amount_frozen", new MultiLangEnumBridge("金额冻结", "InnerAccountFrozenTypeEnum_2", "tmc-ifm-common")),
    AMOUNT_THAW("amount_thaw", new MultiLangEnumBridge("金额解冻", "InnerAccountFrozenTypeEnum_3", "tmc-ifm-common"));



    private String value;

    private MultiLangEnumBridge bridge = null;

    InnerAccountFrozenTypeEnum(String value, MultiLangEnumBridge bridge) {
        this.value = value;
        this.bridge = bridge;
    }

    public String getValue() {
        return this.value;
    }

    /**
     * Calls equals on each constant's code rather than on the argument, so null or an unknown code
     * falls through to null without throwing.
     */
    public static InnerAccountFrozenTypeEnum getByValue(String value) {
        for (InnerAccountFrozenTypeEnum frozenTypeEnum : InnerAccountFrozenTypeEnum.values()) {
            if(frozenTypeEnum.value.equals(value)){
                return frozenTypeEnum;
            }
        }
        return null;
    }

    /**
     * Returns null for null, for an unknown code, or else the localized name, e.g. "amount_thaw"
     * gives AMOUNT_THAW's name.
     */
    public static String getName(String value) {
        if(value == null){
            return null;
        }
        InnerAccountFrozenTypeEnum frozenType = getByValue(value);
        return frozenType != null ? frozenType.getName() : null;
    }

    public String getName(){
        return bridge.loadKDString();
    }

    /**
     * Arrays.asList returns a fixed-size list, so callers that try to add or remove entries get
     * UnsupportedOperationException; copy it first to change it.
     */
    public static List<String> getAmountFronzeTypes(){
        return Arrays.asList(AMOUNT_FROZEN.value, AMOUNT_THAW.value);
    }

    public static List<String> getAccountFronzeTypes(){
        return Arrays.asList(ACCOUNT_FROZEN.value, ACCOUNT_THAW.value);
    }

    /**
     * Holds only the two freezing codes, one account-level and one amount-level, so "account_thaw"
     * and "amount_thaw" are not in it.
     */
    public static List<String> getFronzeTypes(){
        return Arrays.asList(ACCOUNT_FROZEN.value, AMOUNT_FROZEN.value);
    }

    /**
     * True for "amount_frozen" or "amount_thaw"; null and every other string give false, and
     * isAccountType below works the same way for the two account codes.
     */
    public static boolean isAmountType(String value) {
        return isAmountThaw(value) || isAmountFrozen(value);
    }

    public static boolean isAccountType(String value) {
        return isAccountFrozen(value) || isAccountThaw(value);
    }

    public static boolean isAccountFrozen(String value) { return ACCOUNT_FROZEN.value.equals(value); }

    public static boolean isAccountThaw(String value) { return ACCOUNT_THAW.value.equals(value); }

    public static boolean isAmountFrozen(String value){ return AMOUNT_FROZEN.value.equals(value); }

    public static boolean isAmountThaw(String value){ return AMOUNT_THAW.value.equals(value); }
}
