/*
 * Tests TransDetailHelper in five areas: matching details by bank check flag, picking details by
 * debit or credit side, resolving a payee bank account, building a detail from a bill, and opening
 * the details of bills in a form view. Matching is observed through plug-ins registered for the
 * matchbill operation. Form opening is observed through a recording view that keeps each tip and
 * each show parameter it is given. Results are read back by primary key, or by running the show
 * parameters' filters against the store.
 */
package kd.tmc.ifm.helper;

import static org.junit.jupiter.api.Assertions.*;

import java.util.*;
import java.util.function.Function;

import org.junit.jupiter.api.Test;

import kd.bos.bill.BillShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.OperationServiceHelper;
import kd.tmc.ifm.IfmTestBase;
import kd.tmc.ifm.enums.TransTypeEnum;

class TransDetailHelperTest extends IfmTestBase {

    /**
     * The entity that createTransDetail fills and showInnerDetails opens; the matching and
     * getTransDetails tests also save their details here.
     */
    private static final String TD = "ifm_transdetail";

    /**
     * Registers a matchbill plug-in on the entity that records the primary key of each record it
     * runs on, in run order, and returns that list for the test to check.
     */
    private static List<Object> matched(String entity) {
        List<Object> ran = new ArrayList<>();
        OperationServiceHelper.registerPlugIn(entity, "matchbill", r -> { ran.add(r.getPkValue()); return null; });
        return ran;
    }

    /**
     * Saves a detail with the given data source and bank check flag and returns its primary key.
     */
    private static Object detail(String datasource, String flag) {
        return saved(TD, "datasource", datasource, "bankcheckflag", flag).getPkValue();
    }

    @Test
    void matchByBankCheckFlagRunsMatchbillOnIfmDetails() {
        List<Object> pay = matched("bei_intelpay"), rec = matched("bei_intelrec");
        Object d1 = detail("fromifm", "F1"), d2 = detail("fromifm", "F2"), d3 = detail("fromifm", "F3");
        // A frombank detail carrying flag F1 is not matched; only fromifm details take part.
        detail("frombank", "F1");
        // Pay flags run matchbill on bei_intelpay and receive flags run it on bei_intelrec, each
        // on the fromifm details carrying a listed flag, in the order they were saved.
        TransDetailHelper.matchPayBillByBankCheckFlag(Set.of("F1", "F2"));
        TransDetailHelper.matchRecBillByBankCheckFlag(Set.of("F3"));
        assertEquals(List.of(d1, d2), pay);
        assertEquals(List.of(d3), rec);
    }

    @Test
    void matchByBankCheckFlagRunsNothingWithoutUsableFlags() {
        List<Object> pay = matched("bei_intelpay");
        // A stored detail with a blank flag, which must still not be matched.
        detail("fromifm", "");
        // Blank and null flags are dropped, and a null set or an empty list does nothing, so no
        // plug-in runs.
        TransDetailHelper.matchPayBillByBankCheckFlag(new HashSet<>(Arrays.asList("", null)));
        TransDetailHelper.matchPayBillByBankCheckFlag(null);
        TransDetailHelper.matchBillByBankCheckFlag(List.of(), true);
        assertEquals(List.of(), pay);
    }

    @Test
    void getTransDetailsKeepsNonZeroSideAndNeedMatchTypes() {
        // a has only a debit and b only a negative credit; c has both sides, one of them negative.
        DynamicObject a = saved(TD, "debitamount", amount("5"), "creditamount", amount("0.00"));
        DynamicObject b = saved(TD, "debitamount", amount("0.00"), "creditamount", amount("-5"));
        DynamicObject c = saved(TD, "debitamount", amount("-5"), "creditamount", amount("3"));
        DynamicObject[] all = {a, b, c};
        // true keeps records with a non-zero debit and false keeps those with a non-zero credit,
        // so negative amounts count: a and c, then b and c, in input order.
        assertEquals(List.of(a.getLong("id"), c.getLong("id")), TransDetailHelper.getTransDetails(all, true));
        assertEquals(List.of(b.getLong("id"), c.getLong("id")), TransDetailHelper.getTransDetails(all, false));
        // isNeedMatchCasBill is true for every TransTypeEnum value, and false for any other value
        // and for null.
        for (TransTypeEnum type : TransTypeEnum.values()) {
            assertTrue(TransDetailHelper.isNeedMatchCasBill(type.getValue()));
        }
        assertFalse(TransDetailHelper.isNeedMatchCasBill("transfer"));
        assertFalse(TransDetailHelper.isNeedMatchCasBill(null));
    }

    @Test
    void checkPayeeDetailGivesAccountLinkedToInnerAccount() {
        // One bank account has its inneracct reference set and one does not.
        Object linked = saved("bd_accountbanks", "inneracct", saved("ifm_inneracct")).getPkValue();
        Object plain = saved("bd_accountbanks").getPkValue();
        // Checks a cas_paybill record whose payeeacctbank holds the given value.
        Function<Object, DynamicObject> check = v -> TransDetailHelper.checkPayeeDetail(record("cas_paybill", "payeeacctbank", v));
        assertEquals(linked, check.apply(linked).getPkValue());
        // Only the linked account comes back; a plain account, the id 1L and null all give null.
        assertNull(check.apply(plain));
        assertNull(check.apply(1L));
        assertNull(check.apply(null));
    }

    @Test
    void createTransDetailFillsDetailFromBill() {
        // The source bill names ifm_interestbill as its own source type.
        DynamicObject pay = saved("ifm_transhandlebill", "transtype", "deposit", "sourcebilltype", "ifm_interestbill");
        long before = System.currentTimeMillis();
        DynamicObject d = TransDetailHelper.createTransDetail(pay);
        DynamicObject r = TransDetailHelper.createTransDetail(saved("ifm_rectransbill", "transtype", "release"));
        long after = System.currentTimeMillis();
        // The detail points to the bill it was made from, by id and entity name, and not to the
        // ifm_interestbill named as that bill's source.
        assertEquals(pay.getLong("id"), d.getLong("sourcebillid"));
        assertEquals("ifm_transhandlebill", d.getString("sourcebilltype"));
        assertEquals("fromifm", d.getString("datasource"));
        assertEquals("C", d.getString("billstatus"));
        assertEquals("pending", d.getString("receredtype"));
        assertEquals("付款-存款", d.getString("biztype"));
        // The bill sourced from ifm_interestbill gets 1, while the ifm_rectransbill with no source
        // type gets 0.
        assertEquals("1", d.getString("isbankwithholding"));
        assertEquals("收款-支取", r.getString("biztype"));
        assertEquals("0", r.getString("isbankwithholding"));
        // sortno holds the creation time in milliseconds times 100000 plus a counter, so dividing
        // by 100000 must land between the times taken around the two calls.
        long ms = d.getLong("sortno") / 100000;
        assertTrue(before <= ms && ms <= after);
        // the counter suffix grows by one, wrapping after 1000
        assertEquals(d.getLong("sortno") % 100000 % 1000 + 1, r.getLong("sortno") % 100000);
        // createTransDetail only builds details; nothing is stored under ifm_transdetail.
        assertEquals(List.of(), QueryServiceHelper.queryPrimaryKeys(TD, null, null, -1));
        TransDetailHelper.setBankcheckflag(d, "BK9");
        assertEquals("BK9", d.getString("bankcheckflag"));
    }

    /**
     * A form view that records each tip text and each show parameter it is given, so tests can
     * check what the helper showed.
     */
    static class View implements IFormView {
        final List<Object> tips = new ArrayList<>(), forms = new ArrayList<>();

        public void showTipNotification(String message) {
            tips.add(message);
        }

        public void showForm(FormShowParameter parameter) {
            forms.add(parameter);
        }
    }

    /**
     * Saves a bei_transdetail on the given source bill with the given data source and returns its
     * primary key.
     */
    private static Object transDetail(Object source, String datasource) {
        return saved("bei_transdetail", "sourcebillid", source, "datasource", datasource).getPkValue();
    }

    /**
     * Saves a record of the given entity whose source is the cas_paybill with the given id, and
     * returns its id.
     */
    private static Long made(String entity, Object src) {
        return (Long) saved(entity, "sourcebilltype", "cas_paybill", "sourcebillid", src).getPkValue();
    }

    @Test
    void showInnerDetailsOpensTheOneDetailOfASourceBill() {
        Long pay = (Long) saved("cas_paybill").getPkValue();
        // The chain is a cas_paybill, an ifm_transhandlebill made from it, and one fromifm detail
        // on that bill.
        Object d = transDetail(made("ifm_transhandlebill", pay), "fromifm");
        View view = new View();
        // From the payment bill, the helper finds the ifm_transhandlebill and then its single
        // detail, and opens that detail as an ifm_transdetail bill form in VIEW status.
        TransDetailHelper.showInnerDetails(view, "cas_paybill", List.of(pay));
        assertEquals(1, view.forms.size());
        BillShowParameter p = (BillShowParameter) view.forms.get(0);
        assertEquals("ifm_transdetail", p.getFormId());
        assertEquals(d, p.getPkId());
        assertEquals(OperationStatus.VIEW, p.getStatus());
    }

    @Test
    void showInnerDetailsListsSeveralTipsNoneAndTransBillsAreTheTwoTransEntities() {
        Long pay = (Long) saved("cas_paybill").getPkValue();
        Long th = made("ifm_transhandlebill", pay), rt = made("ifm_rectransbill", pay);
        // A cas_recbill made from the same payment bill is not one of the two trans entities, so
        // getTransBills leaves it out.
        made("cas_recbill", pay);
        assertEquals(Set.of(th, rt), new HashSet<>(TransDetailHelper.getTransBills("cas_paybill", List.of(pay))));
        Object d1 = transDetail(rt, "fromifm"), d2 = transDetail(rt, "fromifm");
        // The frombank detail must not be among the records the list filter selects.
        transDetail(rt, "frombank");
        View view = new View();
        // Two details open an ifm_transdetail list instead of a bill form, with detail passed as a
        // custom parameter.
        TransDetailHelper.showInnerDetails(view, "ifm_rectransbill", List.of(rt));
        ListShowParameter list = (ListShowParameter) view.forms.get(0);
        assertEquals("ifm_transdetail", list.getBillFormId());
        assertEquals("detail", list.getCustomParams().get("detail"));
        QFilter[] filters = list.getListFilterParameter().getQFilters().toArray(new QFilter[0]);
        // Running the list's filters against the store must give exactly the two fromifm details.
        assertEquals(Set.of(d1, d2), new HashSet<>(QueryServiceHelper.queryPrimaryKeys(TD, filters, null, -1)));
        // th has no detail, so the helper shows the not-found tip instead of a form.
        TransDetailHelper.showInnerDetails(view, "ifm_transhandlebill", List.of(th));
        // An empty id list shows neither a tip nor a form, so the view ends with one tip and one
        // form.
        TransDetailHelper.showInnerDetails(view, "ifm_transhandlebill", List.of());
        assertEquals(List.of("没有找到对应的内部交易明细。"), view.tips);
        assertEquals(1, view.forms.size());
    }
}
