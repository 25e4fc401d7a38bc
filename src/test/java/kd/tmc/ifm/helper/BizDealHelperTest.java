/*
 * Tests BizDealHelper through the base class's helpers, which save records, reload them and build
 * dates and amounts. Each test first saves the bills it needs and may register operation plug-ins.
 * Such a plug-in returns null to let an operation pass, or a message to refuse it. The test then
 * calls one helper method and checks the stored records or the queued MQ messages that result.
 * Refusals and thrown exceptions from plug-ins are expected back as KDBizException carrying the
 * same message.
 */
package kd.tmc.ifm.helper;

import static org.junit.jupiter.api.Assertions.*;

import java.util.*;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.OperationServiceHelper;
import kd.tmc.fbp.common.mq.TmcMQParam;
import kd.tmc.fbp.common.mq.TmcMQTypeEnum;
import kd.tmc.ifm.IfmTestBase;
import kd.tmc.ifm.resource.IfmBizResource;

class BizDealHelperTest extends IfmTestBase {

    /**
     * Entity names of the inner transaction bill and the batch interest bill, used by many tests
     * below.
     */
    private static final String TH = "ifm_transhandlebill", BATCH = "ifm_intbill_batch_loan";

    private static Long id(DynamicObject o) {
        return (Long) o.getPkValue();
    }

    /**
     * The assertions compare these keys against lists, so they rely on keys coming back in the
     * order the records were saved.
     */
    private static List<Object> ids(String entity, QFilter... filters) {
        return QueryServiceHelper.queryPrimaryKeys(entity, filters, null, -1);
    }

    /**
     * Saves a bank account of the given company and bank with a single currency row, and returns
     * its key.
     */
    private static Object account(DynamicObject org, DynamicObject bank, DynamicObject cur) {
        DynamicObject acct = record("bd_accountbanks", "company", org, "bank", bank);
        acct.getDynamicObjectCollection("currency").addNew().set("fbasedataid", cur);
        return save(acct).getPkValue();
    }

    private static List<Object> f7(DynamicObject org, DynamicObject bank, DynamicObject cur) {
        List<QFilter> filters = new ArrayList<>();
        // The lookup answers only "org", "creditor" and "currency" and gives null for any other
        // name. The helper appends its filters to the list, and those filters are then run against
        // the bank accounts.
        BizDealHelper.setBankAccountF7(n -> n.equals("org") ? org : n.equals("creditor") ? bank : n.equals("currency") ? cur : null, filters);
        return ids("bd_accountbanks", filters.toArray(new QFilter[0]));
    }

    @Test
    void bankAccountF7FiltersByOrgCreditorAndCurrency() {
        DynamicObject org = saved("bos_org"), bank = saved("bd_finorginfo"), cny = saved("bd_currency"), usd = saved("bd_currency");
        Object a = account(org, bank, cny), b = account(org, bank, usd);
        // Accounts of another org or another bank, both in CNY, must never match.
        account(saved("bos_org"), bank, cny);
        account(org, saved("bd_finorginfo"), cny);
        assertEquals(List.of(a), f7(org, bank, cny));
        // A null currency drops the currency condition, so both the CNY and USD accounts of the
        // org and bank match.
        assertEquals(List.of(a, b), f7(org, bank, null));
    }

    private static DynamicObject payBill(boolean relcash, String remark) {
        // The remark lets the plug-ins in later tests decide whether to refuse a bill.
        return saved("cas_paybill", "billno", "P1", "isrelcash", relcash, "remark", remark);
    }

    private static List<Object> pushed(DynamicObject bill) {
        return ids(TH, new QFilter("sourcebillid", "=", bill.getPkValue()));
    }

    @Test
    void pushInnerSettlePayBillAuditsCommitsAndWritesBackFlag() {
        // The commit plug-in stamps BK1 on the inner bill. The test expects that flag written back
        // to the pay bill and the inner bill left in status C.
        OperationServiceHelper.registerPlugIn(TH, "commitifm", r -> { r.set("bankcheckflag", "BK1"); return null; });
        DynamicObject bill = payBill(true, "");
        BizDealHelper.pushInnerSettlePayBill(bill);
        List<Object> pushed = pushed(bill);
        assertEquals(1, pushed.size());
        assertEquals("C", stored(TH, pushed.get(0)).getString("billstatus"));
        assertEquals("BK1", stored("cas_paybill", bill.getPkValue()).getString("bankcheckflag"));
    }

    @Test
    void pushUndoesInnerBillWhenAuditOrCommitRejectedAndSkipsBillsNotToPush() {
        // Remark "a" makes the audit refuse and remark "c" makes the commit refuse. Each case must
        // throw the plug-in's message and leave no inner bill behind.
        OperationServiceHelper.registerPlugIn(TH, "audit", r -> "a".equals(r.getString("remark")) ? "audit refused" : null);
        OperationServiceHelper.registerPlugIn(TH, "commitifm", r -> "c".equals(r.getString("remark")) ? "commit refused" : null);
        for (String[] c : new String[][]{{"a", "audit refused"}, {"c", "commit refused"}}) {
            DynamicObject bill = payBill(true, c[0]);
            assertEquals(c[1], assertThrows(KDBizException.class, () -> BizDealHelper.pushInnerSettlePayBill(bill)).getMessage());
            assertEquals(List.of(), pushed(bill));
        }
        // A pay bill without isrelcash, and one carrying an eassrcid, are both not pushable, so
        // the push call creates nothing for them.
        for (DynamicObject bill : new DynamicObject[]{payBill(false, ""), saved("cas_paybill", "isrelcash", true, "eassrcid", "E1")}) {
            assertFalse(BizDealHelper.isCanPush2IfmBill(bill));
            BizDealHelper.pushInnerSettlePayBill(bill);
            assertEquals(List.of(), pushed(bill));
        }
        assertFalse(BizDealHelper.isCanPush2IfmBill(saved("cfm_loanbill", "billno", "L1")));
    }

    @Test
    void deleteInnerSettlePayRecCancelsInnerBillsOfTheBill() {
        List<Object> ran = new ArrayList<>();
        // Records the key of each bill the cancel operation runs on, in order.
        OperationServiceHelper.registerPlugIn("ifm_rectransbill", "canclepay", r -> { ran.add(r.getPkValue()); return null; });
        DynamicObject bill = saved("cas_recbill");
        Object r1 = saved("ifm_rectransbill", "sourcebillid", bill.getPkValue()).getPkValue();
        Object r2 = saved("ifm_rectransbill", "sourcebillid", bill.getPkValue()).getPkValue();
        // Points at an unrelated source, so its bill must not be cancelled.
        saved("ifm_rectransbill", "sourcebillid", 1L);
        BizDealHelper.deleteInnerSettlePayRec(bill, "ifm_rectransbill");
        assertEquals(List.of(r1, r2), ran);
        // A null bill is expected to do nothing, so the count stays at two.
        BizDealHelper.deleteInnerSettlePayRec(null, "ifm_rectransbill");
        assertEquals(2, ran.size());
    }

    private static Object batch(DynamicObject loan, Long intBill, String type, String created) {
        return batch(loan, intBill, type, created, "C");
    }

    /**
     * Builds a batch bill with one entry linking the loan to an interest bill id, created on the
     * given day.
     */
    private static Object batch(DynamicObject loan, Long intBill, String type, String created, String status) {
        DynamicObject b = record(BATCH, "interesttype", type, "billstatus", status, "createtime", day(created));
        b.getDynamicObjectCollection("entry").add(record("ifm_batchentry", "loanbillid", loan.getPkValue(), "intbillid", intBill));
        return save(b).getPkValue();
    }

    private static DynamicObject repay(DynamicObject paid, DynamicObject unpaid) {
        DynamicObject r = record("ifm_repaymentbill");
        for (DynamicObject loan : new DynamicObject[]{paid, unpaid}) {
            // The first loan row is marked as interest paid and the second is not.
            r.getDynamicObjectCollection("loans").add(record("ifm_loanentry", "e_ispayinst", loan == paid, "e_loanbill", loan));
        }
        return save(r);
    }

    @Test
    void deleteBatchIntBillRemovesNewestHbfxBillOfPaidLoans() {
        DynamicObject loan = saved("cfm_loanbill"), other = saved("cfm_loanbill");
        Object older = batch(loan, 1L, "hbfx", "2026-01-01");
        batch(loan, 2L, "hbfx", "2026-02-01");
        Object fx = batch(loan, 3L, "fx", "2026-03-01"), unpaid = batch(other, 4L, "hbfx", "2026-03-01");
        Object submitted = batch(loan, 5L, "hbfx", "2026-04-01", "B");
        // Only the paid loan is looked at. Among its status-C hbfx bills the newest, the February
        // one, is deleted. The April bill is newer but in status B, so it is kept, as are the fx
        // bill and the unpaid loan's bill.
        BizDealHelper.deleteBatchIntBill(repay(loan, other), BATCH);
        assertEquals(List.of(older, fx, unpaid, submitted), ids(BATCH));
    }

    @Test
    void deleteBatchIntBillNarrowsToMappedInterestBillAndThrowsWhenUnauditRejected() {
        DynamicObject loan = saved("cfm_loanbill");
        batch(loan, 1L, "hbfx", "2026-01-01");
        Object newer = batch(loan, 2L, "hbfx", "2026-02-01");
        DynamicObject repay = repay(loan, saved("cfm_loanbill"));
        // The key "<repay id>_<loan id>" maps to interest bill 1, so the older January bill is
        // deleted instead of the newest one.
        BizDealHelper.deleteBatchIntBill(repay, BATCH, Map.of(repay.getPkValue() + "_" + loan.getPkValue(), 1L));
        assertEquals(List.of(newer), ids(BATCH));
        // From here the unaudit is refused, so the fallback deletion of the newest bill fails and
        // the bill stays.
        OperationServiceHelper.registerPlugIn(BATCH, "unaudit", r -> "locked");
        // no key for this loan: falls back to the newest bill
        assertEquals("locked", assertThrows(KDBizException.class,
                () -> BizDealHelper.deleteBatchIntBill(repay, BATCH, Map.of("0_0", 1L))).getMessage());
        assertEquals(List.of(newer), ids(BATCH));
    }

    @Test
    void deleteBatchIntBillThrowsTheMessageOfAFailedUnaudit() {
        DynamicObject loan = saved("cfm_loanbill");
        Object bill = batch(loan, 1L, "hbfx", "2026-01-01");
        // An exception thrown inside the unaudit is expected back as a KDBizException with the
        // same message, and the bill is kept.
        OperationServiceHelper.registerPlugIn(BATCH, "unaudit", r -> { throw new IllegalStateException("bill in use"); });
        assertEquals("bill in use", assertThrows(KDBizException.class,
                () -> BizDealHelper.deleteBatchIntBill(repay(loan, saved("cfm_loanbill")), BATCH)).getMessage());
        assertEquals(List.of(bill), ids(BATCH));
    }

    private static String existMsg(String entity, Long... ids) {
        return BizDealHelper.findExistBillsMsg(new IfmBizResource(), entity, new HashSet<>(Arrays.asList(ids)));
    }

    @Test
    void findExistBillsMsgNamesPayBillsNotInStatusG() {
        // P2 is in status G, so only P1 is named in the message.
        Long p1 = id(saved("cas_paybill", "billno", "P1", "billstatus", "C")), p2 = id(saved("cas_paybill", "billno", "P2", "billstatus", "G"));
        assertEquals("已存在关联的付款单：P1，请先删除。", existMsg("cas_paybill", p1, p2));
    }

    @Test
    void findExistBillsMsgKeepsStatusGOfOtherBillsAndIsEmptyWhenNone() {
        // Status G does not exclude receipt bills. An entity without a display name shows its raw
        // entity name, and an empty string means no bill was found.
        assertEquals("已存在关联的收款单：R1，请先删除。", existMsg("cas_recbill", id(saved("cas_recbill", "billno", "R1", "billstatus", "G"))));
        assertEquals("已存在关联的cas_agentbill：X1，请先删除。", existMsg("cas_agentbill", id(saved("cas_agentbill", "billno", "X1"))));
        assertEquals("", existMsg("cas_paybill", id(saved("cas_paybill", "billno", "P2", "billstatus", "G"))));
    }

    private static Long intBill() {
        // The loan links contract LC1 and currency CNY, whose values appear in the generated
        // comment.
        DynamicObject loan = saved("cfm_loanbill", "loancontractbill", saved("cfm_loancontractbill", "number", "LC1"),
                "currency", saved("bd_currency", "name", "CNY"));
        DynamicObject ib = record("ifm_interestbill", "sourcebillid", loan.getPkValue(), "endinstdate", day("2026-06-30"));
        // Two interest rows: 5.00 over 10 days at rate 3.0, and 7.50 over 20 days at rate 3.5.
        for (String[] r : new String[][]{{"2026-05-31", "5.00", "10", "3.0", "1000"}, {"2026-06-30", "7.50", "20", "3.5", "800"}}) {
            ib.getDynamicObjectCollection("entrys").add(record("ifm_intentry", "instenddate", day(r[0]), "instamt", amount(r[1]),
                    "instdays", Integer.valueOf(r[2]), "rate", amount(r[3]), "instprincipalamt", amount(r[4]), "instctg", "normal"));
        }
        return id(save(ib));
    }

    @Test
    void genBatchIntBillBuildsAuditedBatchBillFromInterestBill() {
        Long ib = intBill();
        // Type "1" is expected to give an audited hbfx batch bill.
        BizDealHelper.genBatchIntBill(ib, "1", "auto");
        List<Object> ids = ids(BATCH);
        assertEquals(1, ids.size());
        DynamicObject b = stored(BATCH, ids.get(0)), e = b.getDynamicObjectCollection("entry").get(0);
        assertEquals("hbfx", b.getString("interesttype"));
        assertEquals("C", b.getString("billstatus"));
        // The business date is the day after the interest bill's endinstdate. The entry sums days
        // as 10+20=30 and amounts as 5.00+7.50=12.50, and takes the last row's rate of 3.5.
        assertEquals(day("2026-07-01"), b.getDate("bizdate"));
        assertEquals(30, e.getInt("intdays"));
        assertEquals(amount("12.50"), e.getBigDecimal("interestamt"));
        assertEquals(amount("3.5"), e.getBigDecimal("rate"));
        assertEquals("合同单据号LC120260630,付息CNY12.50", e.getString("intcomment"));
    }

    @Test
    void genBatchIntBillGivesFxForOtherTypesAndOnlyOnce() {
        Long ib = intBill();
        // Type "2" gives fx. The second call, with type "1", adds nothing because a batch bill
        // already exists for this interest bill.
        BizDealHelper.genBatchIntBill(ib, "2", null);
        BizDealHelper.genBatchIntBill(ib, "1", null);
        List<Object> ids = ids(BATCH);
        assertEquals(1, ids.size());
        assertEquals("fx", stored(BATCH, ids.get(0)).getString("interesttype"));
    }

    @Test
    void updateSrcBillInfoResetsSettlementState() {
        for (String entity : new String[]{"cfm_loanbill", "ifm_repaymentbill"}) {
            Object id = saved(entity, "settlestatus", "paid", "bankcheckflag", "BK", "drawtype", "drawed").getPkValue();
            assertNotNull(BizDealHelper.updateSrcBillInfo(entity, "id", new QFilter("id", "=", id)));
            DynamicObject s = stored(entity, id);
            assertEquals("submit", s.getString("settlestatus"));
            assertNull(s.get("bankcheckflag"));
            // drawtype goes back to drawing on loan bills only
            assertEquals(entity.startsWith("cfm") ? "drawing" : "drawed", s.getString("drawtype"));
        }
        assertNull(BizDealHelper.updateSrcBillInfo("cfm_loanbill", "id", new QFilter("id", "=", 1L)));
    }

    private static List<Object> params(Map<String, Object> p) {
        // Turns the message's arrays into lists, keeping null where a key is absent, so one
        // equality check covers all four parameters.
        Object[] t = (Object[]) p.get("transbillids"), r = (Object[]) p.get("recpayids");
        return Arrays.asList(p.get("ifmentityname"), t == null ? null : List.of(t), p.get("casentityname"), r == null ? null : List.of(r));
    }

    @Test
    void asyncDelRecPayInfoQueuesInnerAndPayBills() {
        Object src = saved("cfm_loanbill").getPkValue();
        Object t = saved(TH, "sourcebillid", src).getPkValue();
        Object p = saved("cas_paybill", "sourcebillid", src, "billstatus", "C").getPkValue();
        // The status-G pay bill and the pay bill of another source must both be left out of the
        // message.
        saved("cas_paybill", "sourcebillid", src, "billstatus", "G");
        saved("cas_paybill", "sourcebillid", 1L, "billstatus", "C");
        BizDealHelper.asyncDelRecPayInfo(new Object[]{src}, true);
        assertEquals(1, TmcMQParam.getQueuedMessages().size());
        TmcMQParam m = TmcMQParam.getQueuedMessages().get(0);
        assertEquals(TmcMQTypeEnum.AUTO_ASYNC_DEL_RECPAY, m.getType());
        // One message, on queue kd.tmc.ifm.trans, carries the inner bills and the status-C pay
        // bill of the source.
        assertEquals("kd.tmc.ifm.trans", m.getQueue());
        assertEquals(List.of(TH, List.of(t), "cas_paybill", List.of(p)), params(m.getParams()));
    }

    @Test
    void asyncDelRecPayInfoUsesReceiptBillsAndQueuesNothingWhenNoneFound() {
        Object src = saved("cfm_loanbill").getPkValue();
        Object r = saved("cas_recbill", "sourcebillid", src, "billstatus", "A").getPkValue();
        saved(TH, "sourcebillid", src);
        // With false, receipt bills are used and no inner bill ids are sent, even though an inner
        // bill exists. An empty array and an unmatched id are expected to queue nothing.
        BizDealHelper.asyncDelRecPayInfo(new Object[]{src}, false);
        BizDealHelper.asyncDelRecPayInfo(new Object[0], true);
        BizDealHelper.asyncDelRecPayInfo(new Object[]{1L}, true);
        assertEquals(1, TmcMQParam.getQueuedMessages().size());
        assertEquals(Arrays.asList(null, null, "cas_recbill", List.of(r)), params(TmcMQParam.getQueuedMessages().get(0).getParams()));
    }
}
