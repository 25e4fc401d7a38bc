/*
 * Tests the DeductionPayHelper operations on deduction bills. Each row of a deduction bill points,
 * by sourceentryid, to the row with the same index in a source bill, which is either an agent
 * deduction or a transaction detail. Beans name a bill and a row and may carry a return message.
 * After each call the test reloads the bills. It checks row statuses and realamount on the
 * deduction, the same values mirrored onto the agent source, and transaction details that have
 * been unlinked.
 */
package kd.tmc.ifm.helper;

import static kd.tmc.ifm.helper.DeductionPayHelper.*;
import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.util.*;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.KDBizException;
import kd.tmc.ifm.IfmTestBase;
import kd.tmc.ifm.bean.DeductionPayBean;

class DeductionPayHelperTest extends IfmTestBase {

    private static final String AG = "fs_agentdeduction";

    /**
     * Saves an agent deduction with the given number of rows, all in status doing, and a zero
     * realamount.
     */
    private static DynamicObject agent(int rows) {
        DynamicObject agent = record(AG, "realamount", BigDecimal.ZERO);
        for (int i = 0; i < rows; i++) {
            agent.getDynamicObjectCollection("entryentity").addNew().set("paystatus", "doing");
        }
        return save(agent);
    }

    /** Rows as status, payamount pairs; row i comes from row i of the source's entry. */
    private static DynamicObject deduction(DynamicObject source, String type, String receive, String... rows) {
        DynamicObject d = record("ifm_deduction", "sourcebillid", source.getPkValue(), "sourcebilltype", type,
                "receiveamount", amount(receive), "realamount", BigDecimal.ZERO);
        List<DynamicObject> sourceRows = source.getDynamicObjectCollection("entryentity");
        for (int i = 0; i < rows.length; i += 2) {
            DynamicObject row = d.getDynamicObjectCollection("entryentity").addNew();
            row.set("paystatus", rows[i]);
            row.set("payamount", amount(rows[i + 1]));
            // If the source has fewer rows, as agent(0) does, the row gets no source entry.
            row.set("sourceentryid", i / 2 < sourceRows.size() ? sourceRows.get(i / 2).getPkValue() : null);
        }
        return save(d);
    }

    private static DeductionPayBean bean(DynamicObject bill, int row, String message) {
        DeductionPayBean bean = new DeductionPayBean();
        bean.setBillId(bill.getLong("id"));
        bean.setEntryRowId((Long) row(bill, row).getPkValue());
        bean.setReturnMessage(message);
        return bean;
    }

    private static DynamicObject fresh(DynamicObject bill) {
        return stored(bill.getDataEntityType().getName(), bill.getPkValue());
    }

    private static DynamicObject row(DynamicObject bill, int row) {
        return fresh(bill).getDynamicObjectCollection("entryentity").get(row);
    }

    private static List<String> statuses(DynamicObject bill) {
        return fresh(bill).getDynamicObjectCollection("entryentity")
                .stream().map(row -> row.getString("paystatus")).toList();
    }

    private static void assertReal(String expected, DynamicObject bill) {
        // Compared with compareTo, so 150 and 150.00 count as equal.
        assertEquals(0, amount(expected).compareTo(fresh(bill).getBigDecimal("realamount")));
    }

    private static DynamicObject transDetail(boolean handLinked) {
        // A detail already received against bill R-1, with confirmed amount 80 and unconfirmed
        // amount 5.
        DynamicObject detail = record("bei_transdetail", "isreced", true, "confirmamount", amount("80"),
                "unconfirmamount", amount("5"), "receredtype", "pending", "ishandlink", handLinked,
                "recedbillnumber", "R-1");
        detail.getDynamicObjectCollection("recedbillentry").addNew().set("billnumber", "R-1");
        return save(detail);
    }

    @Test
    void deductionPaid_rowsSucceedRealAmountRecomputedAndWrittenBack() {
        DynamicObject agent = agent(3);
        DynamicObject d = deduction(agent, AG, "150", "succeed", "100", "doing", "50", "doing", "30");
        // Row 1 is confirmed twice and is expected to end the same as when confirmed once.
        // realamount is 100+50=150 from the two succeeded rows, and the 30 still in doing is left
        // out.
        payConfirm(List.of(bean(d, 1, null), bean(d, 1, null)));
        assertReal("150", d);
        assertEquals(List.of("succeed", "succeed", "doing"), statuses(d));
        assertEquals(statuses(d), statuses(agent));
        assertReal("150", agent);
    }

    @Test
    void deductionPaymentFailed_rowsFailWrittenBackAndTransDetailUnlinked() {
        DynamicObject agent = agent(2);
        DynamicObject fromAgent = deduction(agent, AG, "80", "doing", "50", "doing", "30");
        DynamicObject detail = transDetail(false);
        DynamicObject fromDetail = deduction(detail, "bei_transdetail", "80", "doing", "80");
        // Each bean fails one row and stores its message. The agent row gets the comment, and the
        // transaction detail is expected to be unlinked.
        payBack(List.of(bean(fromAgent, 0, "no funds"), bean(fromDetail, 0, "bank down")));
        assertEquals(List.of("failed", "doing"), statuses(fromAgent));
        assertEquals(statuses(fromAgent), statuses(agent));
        assertEquals("no funds", row(agent, 0).getString("returncomment"));
        DynamicObject unlinked = fresh(detail);
        assertFalse(unlinked.getBoolean("isreced"));
        assertEquals(0, unlinked.getBigDecimal("confirmamount").signum());
        assertEquals(0, amount("80").compareTo(unlinked.getBigDecimal("unconfirmamount")));
        assertEquals("accounted", unlinked.getString("receredtype"));
        assertTrue(unlinked.getDynamicObjectCollection("recedbillentry").isEmpty());
    }

    @Test
    void deductionPaymentCancelled_alsoFromTransactionBill() {
        DynamicObject agent = agent(3);
        DynamicObject d = deduction(agent, AG, "200", "succeed", "100", "succeed", "30", "failed", "20");
        // Failing row 2 and then cancelling it clears the return comment. realamount stays
        // 100+30=130 from the succeeded rows.
        payBack(List.of(bean(d, 2, "no funds")));
        payCancel(List.of(bean(d, 2, null)));
        assertNull(row(d, 2).get("returncomment"));
        assertReal("130", d);
        // Reverting through an ifm_deduction source puts row 1 back to doing. The cas_agentpay
        // source leaves row 0 succeeded, so realamount drops to 100.
        revertDeductionBill(record("ifm_transhandlebill", "sourcebilltype", "ifm_deduction",
                "sourcebillid", d.getLong("id"), "sourcebillentryid", row(d, 1).getPkValue()));
        revertDeductionBill(record("ifm_transhandlebill", "sourcebilltype", "cas_agentpay",
                "sourcebillid", d.getLong("id"), "sourcebillentryid", row(d, 0).getPkValue()));
        assertReal("100", d);
        assertEquals(List.of("succeed", "doing", "doing"), statuses(d));
        assertEquals(statuses(d), statuses(agent));
        assertReal("100", agent);
    }

    @Test
    void payConfirmPassingReceiveAmountThrowsAndSavesNoBillOfTheBatch() {
        DynamicObject agent = agent(1);
        DynamicObject fits = deduction(agent, AG, "100", "doing", "100");
        // receiveamount is 40, but the succeeded 30 plus the newly confirmed 20 makes 50. The
        // whole batch must throw and leave the earlier bill unsaved.
        DynamicObject over = deduction(agent(0), AG, "40", "succeed", "30", "doing", "20");
        KDBizException e = assertThrows(KDBizException.class,
                () -> payConfirm(List.of(bean(fits, 0, null), bean(over, 1, null))));
        assertEquals("实际扣款金额不能大于扣款金额。", e.getMessage());
        assertEquals(List.of("doing"), statuses(fits));
        assertReal("0", fits);
        assertEquals(List.of("doing"), statuses(agent));
    }

    @Test
    void payBackRejectsInvalidBeansBeforeChangingAnything() {
        DynamicObject d = deduction(agent(1), AG, "50", "doing", "50");
        DeductionPayBean noBill = bean(d, 0, "x");
        noBill.setBillId(null);
        DeductionPayBean noRow = bean(d, 0, "x");
        noRow.setEntryRowId(null);
        // Checks run in this order: null bean, null bill id, null row id, empty message. The last
        // list is refused because of its second bean, and no row may change.
        assertBack("实体不能为空。", Arrays.asList(bean(d, 0, "x"), null));
        assertBack("单据ID不能为空。", List.of(noBill));
        assertBack("分录行ID不能为空。", List.of(noRow));
        assertBack("返回信息不能为空。", List.of(bean(d, 0, "x"), bean(d, 0, "")));
        assertEquals(List.of("doing"), statuses(d));
    }

    private static void assertBack(String message, List<DeductionPayBean> beans) {
        assertEquals(message, assertThrows(KDBizException.class, () -> payBack(beans)).getMessage());
    }

    @Test
    void cancelMatchTransDetailOnlyUnlinksTransDetailSourcesAndKeepsHandLinkedReceived() {
        DynamicObject other = transDetail(false);
        DynamicObject handLinked = transDetail(true);
        // Only the bei_transdetail source is unlinked. A hand-linked detail stays received but
        // loses its hand link and confirmed amount, and the cas_recbill source keeps R-1.
        cancelMatchTransDetail(new DynamicObject[]{
                deduction(other, "cas_recbill", "80", "failed", "80"),
                deduction(handLinked, "bei_transdetail", "80", "failed", "80")});
        assertEquals("R-1", fresh(other).getString("recedbillnumber"));
        DynamicObject unlinked = fresh(handLinked);
        assertTrue(unlinked.getBoolean("isreced"));
        assertFalse(unlinked.getBoolean("ishandlink"));
        assertEquals(0, unlinked.getBigDecimal("confirmamount").signum());
    }
}
