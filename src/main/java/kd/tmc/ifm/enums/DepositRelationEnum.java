/*
 * Pairs each deposit kind with four EntityConst keys, the ifm_ and cim_ deposit keys and their
 * release keys, and picks the pair set from a boolean.
 */
package kd.tmc.ifm.enums;

import kd.tmc.ifm.constant.EntityConst;

public enum DepositRelationEnum {
    /**
     * Arguments run ifm deposit, cim deposit, ifm release, cim release, matching the getter order;
     * swapping two keys here swaps what callers load.
     */
    FIXED(EntityConst.ENTITY_IFM_DEPOSIT, EntityConst.ENTITY_CIM_DEPOSIT, EntityConst.ENTITY_IFM_RELEASE, EntityConst.ENTITY_CIM_RELEASE),
    NOTICE(EntityConst.ENTITY_IFM_NOTICE_DEPOSIT, EntityConst.ENTITY_CIM_NOTICEDEPOSIT, EntityConst.ENTITY_IFM_NOTICE_RELEASE, EntityConst.ENTITY_CIM_NOTICERELEASE);

    private final String ifmDeposit;
    private final String cimDeposit;
    private final String ifmRelease;
    private final String cimRelease;

    DepositRelationEnum(String ifmdeposit, String cimdeposit, String ifmrelease, String cimrelease) {
        this.ifmDeposit = ifmdeposit;
        this.cimDeposit = cimdeposit;
        this.ifmRelease = ifmrelease;
        this.cimRelease = cimrelease;
    }

    public String getIfmDeposit() {
        return ifmDeposit;
    }

    public String getCimDeposit() {
        return cimDeposit;
    }

    public String getIfmRelease() {
        return ifmRelease;
    }

    public String getCimRelease() {
        return cimRelease;
    }

    /**
     * true selects FIXED and false selects NOTICE; there is no third outcome, so every caller gets
     * one of the two key sets.
     */
    public static DepositRelationEnum getByType(boolean auto) {
        return auto ? FIXED : NOTICE;
    }
}
