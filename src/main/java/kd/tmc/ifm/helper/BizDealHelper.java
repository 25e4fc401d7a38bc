/*
 * Groups static helpers for inner-financing deals. One method builds bank account F7 filters from
 * form values. Another pushes a payment bill into an inner transaction bill and drives it through
 * submit, audit and commitifm, undoing earlier steps if a later one fails. Other methods remove
 * downstream bills and batch-loan interest bills, build a batch-loan interest bill from a settled
 * interest bill, reset a source bill's settlement state, and queue asynchronous deletion of
 * receipt and payment bills in the same database transaction.
 */
package kd.tmc.ifm.helper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.clr.DataEntityPropertyCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.coderule.CodeRuleServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.tmc.fbp.common.enums.BillStatusEnum;
import kd.tmc.fbp.common.enums.InterTypeEnum;
import kd.tmc.fbp.common.helper.TmcBotpHelper;
import kd.tmc.fbp.common.helper.TmcDataServiceHelper;
import kd.tmc.fbp.common.helper.TmcOperateServiceHelper;
import kd.tmc.fbp.common.model.interest.IntBillDetailInfo;
import kd.tmc.fbp.common.model.interest.IntBillInfo;
import kd.tmc.fbp.common.mq.TmcMQParam;
import kd.tmc.fbp.common.mq.TmcMQTypeEnum;
import kd.tmc.fbp.common.util.DateUtils;
import kd.tmc.fbp.common.util.EmptyUtil;
import kd.tmc.ifm.enums.EntityEnum;
import kd.tmc.ifm.enums.InterestSettleTypeEnum;
import kd.tmc.ifm.enums.SettleTypeEnum;
import kd.tmc.ifm.resource.IfmBizResource;

public class BizDealHelper {

	private static final Log logger = LogFactory.getLog(BizDealHelper.class);

	/**
	 * 设置还款-银行账号F7字段过滤条件
	 * @param model
	 * @param qFilters
	 */
	public static void setBankAccountF7(IDataModel model, List<QFilter> qFilters){
		// org and creditor must already be set on the model; a null value here throws when
		// getPkValue is called. Currency is optional and only narrows the filter when present.
		DynamicObject org = (DynamicObject)model.getValue("org");
		qFilters.add(new QFilter("company", "=", org.getPkValue()));
		DynamicObject creditor = (DynamicObject)model.getValue("creditor");
		qFilters.add(new QFilter("bank", "=", creditor.getPkValue()));
		DynamicObject currency = (DynamicObject)model.getValue("currency");
		if(EmptyUtil.isNoEmpty(currency)){
			qFilters.add(new QFilter("currency.fbasedataid", "=", currency.getPkValue()));
		}
	}

	/**
	 * 推送内部交易结算单的【内部付款单】
	 * @param bill 付款单
	 */
	public static void pushInnerSettlePayBill(DynamicObject bill){
		// Returns quietly when the bill does not qualify, so callers can invoke this
		// unconditionally.
		if (!isCanPush2IfmBill(bill)){
			return;
		}
		// Only the first generated target bill is numbered, but the whole transHandle array is
		// submitted.
		DynamicObject[] transHandle = TmcBotpHelper.push(bill, "ifm_transhandlebill");
		if (EmptyUtil.isEmpty(transHandle)){
			return;
		}
		DynamicObject transHandleBill = transHandle[0];
		String transHandleBillNo = CodeRuleServiceHelper.readNumber("ifm_transhandlebill", transHandleBill, null);
		transHandleBill.set("billno", transHandleBillNo);
		OperateOption operateOption = OperateOption.create();
		// The same option object is passed to every later operation, including the undo
		// operations.
		operateOption.setVariableValue("WF", "TRUE");
		OperationResult submitResult = TmcOperateServiceHelper.execOperate("submit", "ifm_transhandlebill",
				transHandle, operateOption);
		if(!submitResult.isSuccess()){
			throw new KDBizException(String.join(";", TmcOperateServiceHelper.decodeErrorMsg(submitResult)));
		}
		// The ids of bills that submitted successfully drive audit, commitifm and any undo steps.
		Object[] idArr = submitResult.getSuccessPkIds().toArray();
		OperationResult auditResult = TmcOperateServiceHelper.execOperate("audit", "ifm_transhandlebill",
				idArr, operateOption);
		// If audit fails, the bill is unsubmitted and deleted in reverse order before the error is
		// thrown. The undo results are not checked.
		if(!auditResult.isSuccess()){
			TmcOperateServiceHelper.execOperate("unsubmit", "ifm_transhandlebill",
					idArr, operateOption);
			TmcOperateServiceHelper.execOperate("delete", "ifm_transhandlebill",
					idArr, operateOption);
			throw new KDBizException(String.join(";", TmcOperateServiceHelper.decodeErrorMsg(auditResult)));
		}
		OperationResult commitIfmResult = TmcOperateServiceHelper.execOperate("commitifm", "ifm_transhandlebill",
				idArr, operateOption);
		// If commitifm fails, the audited bill is unaudited and then deleted, which leaves no
		// half-processed inner bill.
		if (!commitIfmResult.isSuccess()){
			TmcOperateServiceHelper.execOperate("unaudit", "ifm_transhandlebill",
					idArr, operateOption);
			TmcOperateServiceHelper.execOperate("delete", "ifm_transhandlebill",
					idArr, operateOption);
			throw new KDBizException(String.join(";", TmcOperateServiceHelper.decodeErrorMsg(commitIfmResult)));
		}

		// 回写银企互联标记字段
		DynamicObject payBill = QueryServiceHelper.queryOne("ifm_transhandlebill", "bankcheckflag", new QFilter[]{new QFilter("id", "in", idArr)});
		if (EmptyUtil.isNoEmpty(payBill)) {
			bill.set("bankcheckflag", payBill.getString("bankcheckflag"));
			SaveServiceHelper.update(bill);
		}
	}

	/**
	 * 推送内部交易结算单只能手工生成内部付款单时，才可以推送
	 * @param bill 付款单
	 * @return
	 */
	public static boolean isCanPush2IfmBill(DynamicObject bill){
		// Both fields must exist on the bill's type; a type without either field gives false
		// rather than failing on get.
		DataEntityPropertyCollection properties = bill.getDynamicObjectType().getProperties();
		return properties.containsKey("isrelcash")
				&& bill.getBoolean("isrelcash")
				&& properties.containsKey("eassrcid")
				&& EmptyUtil.isEmpty(bill.get("eassrcid"));
	}

	/**
	 * 根据结算单删除关联的内部结算付款单
	 * @param billDyn 付款单
	 * @param entityName 内部结算付款单实体标识
	 */
	public static void deleteInnerSettlePayRec(DynamicObject billDyn, String entityName){
		if(EmptyUtil.isEmpty(billDyn)) {
			return;
		}
		//内部付款单（交易结算单）（ifm_transhandlebill）或内部收款单（资金收款单）（ifm_rectransbill）
		List<Object> targetList = QueryServiceHelper.queryPrimaryKeys(entityName,
				new QFilter[]{new QFilter("sourcebillid", "=", billDyn.getLong("id"))},
				null, -1);
		// canclepay runs on every inner bill whose sourcebillid matches; with none found, nothing
		// runs.
		if(!CollectionUtils.isEmpty(targetList)) {
			TmcOperateServiceHelper.execOperate("canclepay", entityName, targetList.toArray(), OperateOption.create());
		}
	}

	/**
	 * 删除批量借款分割-批量借款借据
	 * @param repayBill 拆借还款单
	 * @param entityName 批量借款-借款分割实体标识
	 */
	public static void deleteBatchIntBill(DynamicObject repayBill, String entityName, Map<String, Long> repayintsMap) {
		// Only loan entries flagged e_ispayinst have a batch interest bill to remove; the rest are
		// skipped.
		for (DynamicObject entry : repayBill.getDynamicObjectCollection("loans")) {
			if (!entry.getBoolean("e_ispayinst")){
				continue;
			}
			DynamicObject loanBill = entry.getDynamicObject("e_loanbill");
			List<Object> batchIntBill = null;
			boolean isQueryByOrderTime = false;
			// Targets audited batch bills of the HBFX interest type that contain this loan bill.
			QFilter intFilter = new QFilter("entry.loanbillid", "=", loanBill.getLong("id"))
					.and(new QFilter("interesttype", "=", InterestSettleTypeEnum.HBFX.getValue()))
					.and(new QFilter("billstatus", "=", BillStatusEnum.AUDIT.getValue()));
			if (EmptyUtil.isNoEmpty(repayintsMap)){
				// The map key joins repayment and loan ids with an underscore, e.g. repay 100 and
				// loan 200 give "100_200".
				Long intBillId = repayintsMap.get(repayBill.getLong("id")+"_"+loanBill.getLong("id"));
				if (EmptyUtil.isEmpty(intBillId)){
					isQueryByOrderTime = true;
				} else {
					// A map hit narrows the search to batch bills that carry that specific
					// interest bill id.
					intFilter.and("entry.intbillid", "=", intBillId);
					batchIntBill = QueryServiceHelper.queryPrimaryKeys("ifm_intbill_batch_loan",
							intFilter.toArray(), null, -1);
				}
			} else {
				isQueryByOrderTime = true;
			}

			// Without a mapped interest bill, only the most recently created matching batch bill
			// (limit 1) is removed.
			if (isQueryByOrderTime){
				// 目前没有找只能校验以哪个借据还的利息，只能按照还款单创建时间最近的生成的批量借款利息分割索引删除
				batchIntBill = QueryServiceHelper.queryPrimaryKeys("ifm_intbill_batch_loan",
						intFilter.toArray(), "createtime desc", 1);
			}

			if(CollectionUtils.isEmpty(batchIntBill)) {
				continue;
			}

			// Delete runs only on ids that unaudited successfully; if none succeeded, the failure
			// messages are thrown.
			OperationResult unAuditResult = TmcOperateServiceHelper.execOperate("unaudit", entityName,
					batchIntBill.toArray(), OperateOption.create());
			if (!EmptyUtil.isEmpty(unAuditResult.getSuccessPkIds())){
				Object[] batchIntBillIds = unAuditResult.getSuccessPkIds().toArray();
				TmcOperateServiceHelper.execOperate("delete", entityName,
						batchIntBillIds, OperateOption.create());
			} else {
				throw new KDBizException(String.join(";", TmcOperateServiceHelper.decodeErrorMsg(unAuditResult)));
			}

		}
	}


	/**
	 * 删除批量借款分割-批量借款借据
	 * @param repayBill 拆借还款单
	 * @param entityName 批量借款-借款分割实体标识
	 */
	public static void deleteBatchIntBill(DynamicObject repayBill, String entityName) {
		// With no map, every flagged loan falls back to the newest-batch-bill lookup.
		deleteBatchIntBill(repayBill, entityName, null);
	}


	/**
	 * 查询是否存在关联的收/付款单
	 * @param ifmBizResource ifm资源文件
	 * @param targetEntityName 款单名称
	 * @param targetBillIds 收/付款单ID集合
	 * @return
	 */
	public static String findExistBillsMsg(IfmBizResource ifmBizResource, String targetEntityName, HashSet<Long> targetBillIds){
		QFilter filter = new QFilter("id", "in", targetBillIds);
		// Payment bills with status G are excluded; other target entities are matched on id alone.
		if (StringUtils.equals(targetEntityName, EntityEnum.CAS_PAYBILL.getValue())){
			filter.and(new QFilter("billstatus", "!=", "G"));
		}
		DynamicObjectCollection query = QueryServiceHelper.query(targetEntityName, "billno", new QFilter[]{filter});
		if(query!=null && query.size()>0) {
			List<String> billnos = query.stream().map(v -> v.getString("billno")).collect(Collectors.toList());
			String targetBillName = EntityEnum.getName(targetEntityName);
			// The entity's display name goes into the message, with the raw entity id used when no
			// name is registered.
			return String.format(ifmBizResource.getExistTargetBillDetail(), StringUtils.isBlank(targetBillName) ? targetEntityName : targetBillName, String.join(",",billnos));
		}
		// An empty string tells the caller that no related bill exists.
		return "";
	}

	/**
	 * 生成批量借款借据
	 * @param sourceBillId 利息单（已结息）
	 * @param type 付息类型，"1" 为还本付息
	 * @param dataSource 生成方式
	 */
	public static void genBatchIntBill(Long sourceBillId, String type, String dataSource){
		DynamicObject intBill = TmcDataServiceHelper.loadSingle(sourceBillId, "ifm_interestbill");
		QFilter filter = new QFilter("entry.intbillid", "=", intBill.getLong("id"));
		// Keeps generation idempotent: one interest bill never yields a second batch bill.
		boolean isExistBatchBill = TmcDataServiceHelper.exists("ifm_intbill_batch_loan", filter.toArray());
		if (!isExistBatchBill){
			genBatchBill(intBill, type, dataSource);
		}
	}

	/**
	 * Builds a batch bill header with one entry taken from the interest bill and its source loan
	 * bill, then saves it directly in audited status.
	 */
	private static void genBatchBill(DynamicObject intBill, String type, String dataSource) {
		DynamicObject batchBill = TmcDataServiceHelper.newDynamicObject("ifm_intbill_batch_loan");
		String batchNo = CodeRuleServiceHelper.getNumber("ifm_intbill_batch_loan", batchBill, null);
		batchBill.set("billno", batchNo);
		batchBill.set("settlecenter", intBill.getLong("creditor"));
		// The business date is the day after the interest end date, e.g. an end date of 30 June
		// gives 1 July.
		batchBill.set("bizdate", DateUtils.getNextDay(intBill.getDate("endinstdate"), 1));
		batchBill.set("businessdate", intBill.getDate("businessdate"));
		batchBill.set("org", intBill.getDynamicObject("org"));
		// The description is a fixed localized template; no actual values are filled into it.
		batchBill.set("description", ResManager.loadKDString("合同单据号+【合同单据号】+【结息日期】+付息+【借款币种】+【实付利息】","BizDealHelper_0","tmc-ifm-common",new Object[0]));

		DynamicObject entry = batchBill.getDynamicObjectCollection("entry").addNew();
		entry.set("intbillid", intBill.getLong("id"));
		entry.set("intdetailnum", intBill.getString("billno"));
		entry.set("company", intBill.getDynamicObject("org"));
		logger.info("sourcebillid: {}", intBill.getLong("sourcebillid"));
		// The interest bill's sourcebillid is loaded as a cfm_loanbill; a missing loan bill or
		// contract fails on the next reads.
		DynamicObject loanBill = TmcDataServiceHelper.loadSingle(intBill.getLong("sourcebillid"), "cfm_loanbill");
		entry.set("loanbillid", loanBill.getLong("id"));
		entry.set("loanbillno", loanBill.getString("billno"));
		DynamicObject loancontractbill = loanBill.getDynamicObject("loancontractbill");
		entry.set("loancontractbillno", loancontractbill.getString("number"));
		entry.set("contractnum", loancontractbill.getString("contractno"));
		entry.set("currency", loanBill.getDynamicObject("currency"));
		entry.set("loancurrency", loanBill.getDynamicObject("currency"));
		entry.set("inttype", SettleTypeEnum.JX.getValue());
		Date startDate = intBill.getDate("startinstdate");
		Date endDate = intBill.getDate("endinstdate");
		entry.set("startdate", startDate);
		entry.set("enddate", endDate);
		entry.set("payintdate", intBill.getDate("bizdate"));
		entry.set("accountbank", intBill.getDynamicObject("instbankacct"));
		entry.set("creditorg", intBill.getDynamicObject("creditorg"));
		entry.set("textcreditor", intBill.getString("textcreditor"));
		entry.set("status", "success");
		// Totals days and interest across all rows, e.g. rows of 10 days at 5.00 and 20 days at
		// 7.50 give 30 days and 12.50.
		int intDays = 0;
		BigDecimal intAmt = BigDecimal.ZERO;
		for (DynamicObject intEntry : intBill.getDynamicObjectCollection("entrys")) {
			intAmt = intAmt.add(intEntry.getBigDecimal("instamt"));
			intDays += intEntry.getInt("instdays");
		}
		entry.set("intdays", intDays);
		entry.set("interestamt", intAmt);
		entry.set("actualinstamt", intBill.getBigDecimal("actualinstamt"));
		// The conversion rate is fixed at 1, so the converted interest equals the actual paid
		// interest.
		entry.set("convertrate", BigDecimal.ONE);
		entry.set("convertintamt", intBill.getBigDecimal("actualinstamt"));
		String inComment = String.format(ResManager.loadKDString("合同单据号%1$s%2$s,付息%3$s%4$s", "BizDealHelper_1", "tmc-ifm-common", new Object[0]),
				loancontractbill.getString("number"),
				DateUtils.formatString(intBill.getDate("endinstdate"), "yyyyMMdd"),
				loanBill.getDynamicObject("currency").getString("name"),
				intAmt);
		entry.set("intcomment", inComment);
		IntBillInfo intBillInfo = genIntDetail(intBill);
		List<IntBillDetailInfo> details = intBillInfo.getDetails();
		if (EmptyUtil.isNoEmpty(details)){
			// Sorts newest end date first, so the rate and principal come from the last interest
			// period.
			details.sort((first, second) -> {
				return second.getEndDate().compareTo(first.getEndDate());
			});
			entry.set("rate", details.get(0).getRate());
			entry.set("principle", details.get(0).getPrinciple());
		} else {
			entry.set("rate", BigDecimal.ZERO);
			entry.set("principle", BigDecimal.ZERO);
		}
		// The full period breakdown is kept as JSON on the entry.
		entry.set("intdetail_tag", SerializationUtils.toJsonString(intBillInfo));
		batchBill.set("biztype", "loan");
		// Saved straight in audited status without running audit operations, which is the status
		// deleteBatchIntBill searches for.
		batchBill.set("billstatus", BillStatusEnum.AUDIT.getValue());
		batchBill.set("createtime", new Date());
		batchBill.set("creator", RequestContext.get().getCurrUserId());
		// Type "1" gives HBFX, the interest type deleteBatchIntBill filters on; any other value,
		// including null, gives FX.
		if ("1".equals(type)){
			batchBill.set("interesttype", InterestSettleTypeEnum.HBFX.getValue());
		} else {
			batchBill.set("interesttype", InterestSettleTypeEnum.FX.getValue());
		}
		batchBill.set("datasource", dataSource);
		batchBill.set("bizdealno", intBill.getString("bizdealno"));
		SaveServiceHelper.save(new DynamicObject[]{batchBill});
	}

	/**
	 * Maps each interest row to a detail in row order, with seq numbered from 0.
	 */
	private static IntBillInfo genIntDetail(DynamicObject intBill) {
		IntBillInfo detail = new IntBillInfo();
		detail.setAmount(intBill.getBigDecimal("amount"));
		detail.setBizDate(intBill.getDate("bizdate"));
		DynamicObjectCollection entrys = intBill.getDynamicObjectCollection("entrys");
		int index = 0;
		List<IntBillDetailInfo> intDetails = new ArrayList<>(16);
		for (DynamicObject entry : entrys) {
			IntBillDetailInfo intDetail = new IntBillDetailInfo();
			intDetail.setPrinciple(entry.getBigDecimal("instprincipalamt"));
			intDetail.setDays(entry.getInt("instdays"));
			intDetail.setBeginDate(entry.getDate("inststartdate"));
			intDetail.setEndDate(entry.getDate("instenddate"));
			// instctg must equal an InterTypeEnum constant name, otherwise valueOf throws
			// IllegalArgumentException.
			InterTypeEnum intType = InterTypeEnum.valueOf(entry.getString("instctg"));
			intDetail.setIntType(intType);
			intDetail.setBasisDay(entry.getInt("ratetrandays"));
			intDetail.setAmount(entry.getBigDecimal("instamt"));
			intDetail.setRate(entry.getBigDecimal("rate"));
			intDetail.setSeq(index++);
			intDetails.add(intDetail);
		}
		detail.setDetails(intDetails);
		return detail;
	}

	/**
	 * Returns null when no bill matches. Otherwise it resets settlestatus to submit and clears
	 * bankcheckflag, and for loan bills it also sets drawtype back to drawing.
	 */
	public static DynamicObject updateSrcBillInfo(String entityName, String fields, QFilter qFilter){
		DynamicObject srcBill = BusinessDataServiceHelper.loadSingle(entityName, fields, qFilter.toArray());
		if (EmptyUtil.isNoEmpty(srcBill)){
			srcBill.set("settlestatus", "submit");
			srcBill.set("bankcheckflag", null);
			if ("cfm_loanbill".equals(entityName)) {
				srcBill.set("drawtype", "drawing");
			}
			SaveServiceHelper.update(srcBill);
		}
		return srcBill;
	}

	public static void asyncDelRecPayInfo(Object[] bizIds, boolean isPay){
		// A null or empty id array sends nothing.
		if (EmptyUtil.isEmpty(bizIds)){
			return;
		}
		Map<String, Object> msgParamMap = new HashMap<>();
		//内部收/付款单
		QFilter filter = new QFilter("sourcebillid", "in", bizIds);
		String innerBillName = isPay ? "ifm_transhandlebill" : "ifm_rectransbill";
		DynamicObjectCollection transBills = QueryServiceHelper.query(innerBillName, "id", filter.toArray());
		if(EmptyUtil.isNoEmpty(transBills)) {
			Object[] transBillIds = transBills.stream().map(v -> v.get("id")).toArray();
			msgParamMap.put("ifmentityname", innerBillName);
			msgParamMap.put("transbillids", transBillIds);
		}
		//收/付款单
		filter.and("billstatus", "!=", "G");
		String casBillName = isPay ? "cas_paybill" : "cas_recbill";
		DynamicObjectCollection casBills = QueryServiceHelper.query(casBillName, "id", filter.toArray());
		if(EmptyUtil.isNoEmpty(casBills)) {
			Object[] casBillIds = casBills.stream().map(v -> v.get("id")).toArray();
			msgParamMap.put("casentityname", casBillName);
			msgParamMap.put("recpayids", casBillIds);
		}
		//异步处理异步反审核、删除收/付款单
		if(EmptyUtil.isNoEmpty(msgParamMap)){
			TmcMQParam.build(TmcMQTypeEnum.AUTO_ASYNC_DEL_RECPAY, msgParamMap)
					.sendMessageInDbTranscation("kd.tmc.ifm.trans");
		}
	}

}
