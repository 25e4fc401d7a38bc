/*
 * Checks the static code lookups of several enums. Known codes give localized names, field names
 * or bill types. Null or unknown codes give null or false. The expected names are the default
 * Chinese texts.
 */
package kd.tmc.ifm.enums;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import kd.tmc.ifm.IfmTestBase;

class EnumsTest extends IfmTestBase {

    @Test
    void statusAndTypeCodeLookups() {
        assertEquals("已受理", BizDealStatusEnum.getName("B"));
        assertNull(BizDealStatusEnum.getName("X"));
        // isUndeal is true only for the first status code and false for "B".
        assertTrue(BizDealStatusEnum.isUndeal("A"));
        assertFalse(BizDealStatusEnum.isUndeal("B"));

        // getByType picks between two relation sets by a boolean. The two asserts read a different
        // property from each set.
        assertEquals("cim_release", DepositRelationEnum.getByType(true).getCimRelease());
        assertEquals("ifm_notice_deposit", DepositRelationEnum.getByType(false).getIfmDeposit());

        assertEquals("金额解冻", InnerAccountFrozenTypeEnum.getName("amount_thaw"));
        assertNull(InnerAccountFrozenTypeEnum.getByValue(null));
        // Only the two freeze kinds are listed, in this order. Thaw kinds are left out.
        assertEquals(List.of("account_frozen", "amount_frozen"), InnerAccountFrozenTypeEnum.getFronzeTypes());
        // "amount_thaw" counts as an amount type even though it is a thaw.
        assertTrue(InnerAccountFrozenTypeEnum.isAmountType("amount_thaw"));
        assertFalse(InnerAccountFrozenTypeEnum.isAccountType("amount_frozen"));

        assertEquals("cfm_loanbill", InnerLoanAppliTypeEnum.getBillType("loan_apply"));
        assertEquals("businessstatus", InnerLoanAppliTypeEnum.getField("fin_apply"));
        assertEquals("submit", InnerLoanAppliTypeEnum.getFieldVal("repay_apply"));
        assertNull(InnerLoanAppliTypeEnum.getName(null));

        assertEquals("累进", InterestWayEnum.getName("progression"));
        assertFalse(InterestWayEnum.isFixed(null));
    }
}
