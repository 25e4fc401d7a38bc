/*
 * Describes each inner loan application kind as a row of a localized name, a code, a form key, a
 * bill type key and a field name with the value it is expected to hold. Static lookups take a code
 * and return one column of the first matching row, or null when none matches. The is... tests
 * compare one fixed code each, so null gives false.
 */
package kd.tmc.ifm.enums;

import java.util.Arrays;

import kd.tmc.fbp.common.enums.MultiLangEnumBridge;

public enum InnerLoanAppliTypeEnum {
    /**
     * Four rows take their field value from SettleCenterStatusEnum.SUBMIT during class
     * initialization; fin_apply uses businessstatus with "2" and the two change rows use bizstatus
     * with "4" instead.
     */
    fin_apply(new MultiLangEnumBridge("融资申请", "InnerLoanAppliTypeEnum_0", "tmc-ifm-common"), "fin_apply", "ifm_bizdealbill_fin", "cfm_loan_apply", "businessstatus", "2"),
    extend_apply(new MultiLangEnumBridge("展期申请", "InnerLoanAppliTypeEnum_4", "tmc-ifm-common"), "extend_apply", "ifm_bizdealbill_ext", "cfm_contractextendbill", "settlestatus", SettleCenterStatusEnum.SUBMIT.getValue()),
    loan_apply(new MultiLangEnumBridge("提款申请", "InnerLoanAppliTypeEnum_1", "tmc-ifm-common"), "loan_apply", "ifm_bizdealbill_loan", "cfm_loanbill", "settlestatus", SettleCenterStatusEnum.SUBMIT.getValue()),
    repay_apply(new MultiLangEnumBridge("还款申请", "InnerLoanAppliTypeEnum_2", "tmc-ifm-common"), "repay_apply", "ifm_bizdealbill_repay", "cfm_repaymentbill", "settlestatus", SettleCenterStatusEnum.SUBMIT.getValue()),
    int_apply(new MultiLangEnumBridge("付息申请", "InnerLoanAppliTypeEnum_3", "tmc-ifm-common"), "int_apply", "ifm_bizdealbill_int", "cfm_interestbill", "settlestatus", SettleCenterStatusEnum.SUBMIT.getValue()),
    contract_change_apply(new MultiLangEnumBridge("合同变更申请", "InnerLoanAppliTypeEnum_5", "tmc-ifm-common"), "contract_change_apply", "ifm_bizdealbill_change", "cfm_contract_apply", "bizstatus", "4"),
    loan_change_apply(new MultiLangEnumBridge("提款变更申请", "InnerLoanAppliTypeEnum_6", "tmc-ifm-common"), "loan_change_apply", "ifm_bizdealbill_loanchg", "cfm_apply_loanbill", "bizstatus", "4");


    /**
     * Set only by the constructor and never reassigned, so each row's values stay fixed after
     * class initialization.
     */
    private MultiLangEnumBridge name;
    private String value;
    private String form;
    private String billType;
    private String field;
    private String fieldVal;

    InnerLoanAppliTypeEnum(MultiLangEnumBridge name, String value, String form, String billType, String field, String fieldVal) {
        this.name = name;
        this.value = value;
        this.form = form;
        this.billType = billType;
        this.field = field;
        this.fieldVal = fieldVal;
    }

    public String getName() {
        return this.name.loadKDString();
    }

    public String getValue() {
        return this.value;
    }

    public String getForm() {
        return this.form;
    }

    public String getBillType() {
        return this.billType;
    }

    public String getField() {
        return this.field;
    }

    public String getFieldVal() {
        return this.fieldVal;
    }

    /**
     * Streams the rows and keeps the first whose code equals the argument; e.value.equals(null) is
     * false, so null returns null, and an unknown code returns null as well.
     */
    public static String getName(String value) {
        return Arrays.stream(InnerLoanAppliTypeEnum.values()).filter(e -> e.value.equals(value)).findFirst().map(InnerLoanAppliTypeEnum::getName).orElse(null);
    }

    /**
     * For example, "loan_apply" matches loan_apply and yields "cfm_loanbill", while "int_apply"
     * yields "cfm_interestbill".
     */
    public static String getBillType(String value) {
        return Arrays.stream(InnerLoanAppliTypeEnum.values()).filter(e -> e.value.equals(value)).findFirst().map(InnerLoanAppliTypeEnum::getBillType).orElse(null);
    }

    /**
     * Paired with getFieldVal: "repay_apply" gives "settlestatus" here and
     * SettleCenterStatusEnum.SUBMIT's value there, while "fin_apply" gives "businessstatus" and
     * "2".
     */
    public static String getField(String value) {
        return Arrays.stream(InnerLoanAppliTypeEnum.values()).filter(e -> e.value.equals(value)).findFirst().map(InnerLoanAppliTypeEnum::getField).orElse(null);
    }

    public static String getFieldVal(String value) {
        return Arrays.stream(InnerLoanAppliTypeEnum.values()).filter(e -> e.value.equals(value)).findFirst().map(InnerLoanAppliTypeEnum::getFieldVal).orElse(null);
    }

    /**
     * Each predicate calls equals on its constant's code, so null and unknown codes give false.
     */
    public static boolean isFinApply(String value) {
        return fin_apply.value.equals(value);
    }

    public static boolean isExtendApply(String value) {
        return extend_apply.value.equals(value);
    }

    public static boolean isLoanApply(String value) {
        return loan_apply.value.equals(value);
    }

    public static boolean isRepayApply(String value) {
        return repay_apply.value.equals(value);
    }

    public static boolean isIntApply(String value) {
        return int_apply.value.equals(value);
    }

    public static boolean isContractChangeApply(String value){ return contract_change_apply.value.equals(value); }

    public static boolean isLoanChangeApply(String value){ return loan_change_apply.value.equals(value); }
}
