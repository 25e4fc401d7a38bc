/*
 * Collects the string keys that the rest of the program reads instead of writing the literals,
 * grouped loosely by prefix: ifm_ for most, then cfm_, cim_, cas_, bei_, bd_, tbd_, cdm_ and am_.
 * The class has only public static final String fields and no behaviour, so there is no call order
 * to keep. Each field is a compile-time constant, so Java copies its value into every class that
 * reads it, and a changed value reaches a caller only once that caller is recompiled.
 * DepositRelationEnum reads its deposit and release keys from here, while InnerLoanAppliTypeEnum
 * repeats several cfm_ values as literals.
 */
package kd.tmc.ifm.constant;

/**
 * Every member is static, so callers read the fields through the class name and never need an
 * instance.
 */
public class EntityConst {
    /**
     * The first block mixes ifm_ keys with am_, bei_ and bd_ ones, so a key's block says nothing
     * about its prefix; search by value, not by position, before adding a key that may already
     * exist.
     */
    public static final String ENTITY_ACCOUNTBANK = "am_accountbank";
    public static final String ENTITY_BEI_BANKPAYBILL = "bei_bankpaybill";
    public static final String ENTITY_TRANSHANDLEBILL = "ifm_transhandlebill";
    public static final String ENTITY_SETTLECENTERSETTING = "ifm_settcentersetting";
    /**
     * Holds the same value as ENTITY_IFM_ACCOUNTBALANCE further down, so either name yields
     * "ifm_accountbalance" and equals treats them as one key.
     */
    public static final String ENTITY_ACCOUNTBALANCE = "ifm_accountbalance";
    public static final String ENTITY_TRANSDETAIL = "ifm_transdetail";
    public static final String ENTITY_INNERACCT = "ifm_inneracct";
    public static final String ENTITY_BD_ACCOUNTBANKS = "bd_accountbanks";
    public static final String ENTITY_INNERACCOUNTINIT = "ifm_inneraccountinit";
    public static final String ENTITY_RECEIPT = "ifm_receipt";
    public static final String ENTITY_STATEMENT = "ifm_statement";
    public static final String ENTITY_STATEMENTBILL = "ifm_statementbill";
    public static final String ENTITY_STATEMENTDETAIL = "ifm_statementdetail";
    public static final String ENTITY_INNER_ACCT_CLOSE_DETAIL = "ifm_inneracctclosedetail";
    public static final String ENTITY_IFM_STATEMENTRPT = "ifm_statementrpt";
    public static final String ENTITY_IFM_INTEREST_CALCULATION_PRT = "ifm_inerestcalculationrpt";
    public static final String ENTITY_IFM_RECTRANSBILL = "ifm_rectransbill";

    /**
     * The ifm_bizdealbill prefix recurs below in the _deposit, _dpt, _rel and _rev keys, and
     * InnerLoanAppliTypeEnum builds further form keys on it (ifm_bizdealbill_fin, _ext, _loan and
     * so on) as literals that are not declared here.
     */
    public static final String ENTITY_IFM_BIZDEALBILL = "ifm_bizdealbill";

    public static final String ENTITY_IFM_LOANCONTRACTBILL = "ifm_loancontractbill";
    public static final String ENTITY_IFM_CONTRACTEXTENDBILL = "ifm_contractextendbill";
    public static final String ENTITY_IFM_LOANBILL = "ifm_loanbill";
    public static final String ENTITY_IFM_REPAYBILL = "ifm_repaymentbill";
    public static final String ENTITY_IFM_INTERESTBILL = "ifm_interestbill";
    public static final String ENTITY_IFM_INITBILL = "ifm_initbill";
    public static final String ENTITY_IFM_PRODUCT = "ifm_product";
    public static final String ENTITY_IFM_LDPRODUCT = "ifm_ldproduct";
    public static final String ENTITY_IFM_NAVIGATE_ADDNEW = "ifm_navigate_addnew";
    public static final String ENTITY_IFM_INTBILL_DETAIL = "ifm_intbill_detail";
    public static final String ENTITY_IFM_INTBILL_BATCH_CURRENT = "ifm_intbill_batch_current";
    public static final String ENTITY_IFM_INTBILL_BATCH_BANK = "ifm_intbill_batch_bank";
    public static final String ENTITY_IFM_INTBILL_BATCH_LOAN = "ifm_intbill_batch_loan";
    public static final String ENTITY_IFM_CURRENTINTBILL = "ifm_currentintbill";
    public static final String ENTITY_IFM_CURRENTINTBILL_P = "ifm_currentintbill_p";
    public static final String ENTITY_IFM_NAVIGATE_PRE_ADDNEW = "ifm_navigate_pre_addnew";
    public static final String ENTITY_IFM_PREINTBILL_BATCH_L = "ifm_preintbill_batch_l";
    public static final String ENTITY_IFM_PREINTBILL_BATCH_C = "ifm_preintbill_batch_c";
    public static final String ENTITY_IFM_INTBILL_BATCH_PRE = "ifm_intbill_batch_pre";
    public static final String ENTITY_IFM_PREINTERESTBILL = "ifm_preinterestbill";

    /**
     * Four of these values, cfm_loan_apply, cfm_loanbill, cfm_repaymentbill and cfm_interestbill,
     * appear again as literal bill types in InnerLoanAppliTypeEnum, so changing one here leaves
     * that enum unchanged unless it is edited too.
     */
    public static final String ENTITY_CFM_LOAN_APPLY = "cfm_loan_apply";
    public static final String ENTITY_CFM_LOANBILL = "cfm_loanbill";
    public static final String ENTITY_CFM_LOANCONTRACTBILL = "cfm_loancontractbill";
    public static final String ENTITY_CFM_REPAYMENTBILL = "cfm_repaymentbill";
    public static final String ENTITY_CFM_INTBILL_BATCH_LOAN = "cfm_intbill_batch_loan";
    public static final String ENTITY_CFM_INTBILL_BATCH_PRE = "cfm_intbill_batch_pre";
    public static final String ENTITY_CFM_INTERESTBILL = "cfm_interestbill";
    /**
     * From here some constant names drop the ENTITY_ prefix, but the values keep the same
     * lower-case module_key form; CFM_CONTRACTEXTENDBILL's value is the bill type of
     * InnerLoanAppliTypeEnum.extend_apply.
     */
    public static final String CFM_PREINTERESTBILL = "cfm_preinterestbill";
    public static final String CFM_RATEADJUSTBILL = "cfm_rateadjustbill";
    public static final String CFM_CONTRACTEXTENDBILL = "cfm_contractextendbill";
    public static final String CAS_PAYBILL = "cas_paybill";
    public static final String CAS_RECBILL = "cas_recbill";

    public static final String ENTITY_IFM_TRANSDATESETTING = "ifm_transdatesetting";
    /**
     * Readers refer to this constant by this exact name, so renaming it breaks every reference
     * while its value stays tbd_referrate.
     */
    public static final String ENTIY_TBD_REFERRATE = "tbd_referrate";
    public static final String ENTITY_IFM_INTCALCWAYSETTING = "ifm_intcalcwaysetting";
    public static final String ENTITY_IFM_INTOBJECT = "ifm_intobject";
    public static final String ENTITY_IFM_INTOBJECTBATCH = "ifm_intobjectbatch";
    public static final String ENTITY_IFM_EXTINTOBJECT = "ifm_extintobject";
    public static final String ENTITY_IFM_EXTINTOBJECTBATCH = "ifm_extintobjectbatch";

    public static final String ENTITY_IFM_PAYACCEPTANCEBILL = "ifm_payacceptancebill";
    public static final String ENTITY_IFM_SUBSIDIARYLEDGER = "ifm_subsidiaryledger";
    /**
     * Same string as ENTITY_ACCOUNTBALANCE above; keep the two values equal if either changes, or
     * code using one name will stop matching code using the other.
     */
    public static final String ENTITY_IFM_ACCOUNTBALANCE = "ifm_accountbalance";
    public static final String ENTITY_IFM_DEDUCTION = "ifm_deduction";
    public static final String ENTITY_IFM_DEDUCTION_PAYER = "ifm_deduction_payer";
    public static final String ENTITY_IFM_DEDUCTION_PAYEE = "ifm_deduction_payee";
    public static final String ENTITY_IFM_DEDUCTION_ACCOUNTS = "ifm_deduction_accounts";
    public static final String ENTITY_BEI_TRANSDETAIL = "bei_transdetail";
    public static final String ENTITY_IFM_PAYACCEPTANCE_BACK = "ifm_payacceptance_back";
    public static final String ENTITY_IFM_DEDUCTION_DOWN = "ifm_deduction_down";
    public static final String ENTITY_IFM_FILLAGENTINFO = "ifm_fillagentinfo";
    public static final String ENTITY_IFM_CHANGEDATE = "ifm_changedate";

    public static final String ENTITY_IFM_ACCOUNTFROZEN = "ifm_accountfrozen";

    /**
     * Keys with the cim_ prefix pair with ifm_ keys of the same name part, as cim_deposit with
     * ifm_deposit and cim_release with ifm_release; DepositRelationEnum is built from these pairs.
     */
    public static final String ENTITY_CIM_INVESTVARIETIES = "cim_investvarieties";
    public static final String ENTITY_CIM_DEPOSIT = "cim_deposit";
    public static final String ENTITY_CIM_NOTICEDEPOSIT = "cim_noticedeposit";
    public static final String ENTITY_CIM_DEPOSIT_APPLY = "cim_deposit_apply";
    /**
     * ENTITY_IFM_DEPOSIT, ENTITY_CIM_DEPOSIT, ENTITY_IFM_RELEASE and ENTITY_CIM_RELEASE form
     * DepositRelationEnum.FIXED in that order, and the notice deposit and release keys around them
     * form NOTICE.
     */
    public static final String ENTITY_IFM_DEPOSIT = "ifm_deposit";
    public static final String ENTITY_IFM_NOTICE_DEPOSIT = "ifm_notice_deposit";
    public static final String ENTITY_IFM_BIZDEALBILL_DEPOSIT = "ifm_bizdealbill_deposit";
    public static final String ENTITY_IFM_BIZDEALBILL_DPT = "ifm_bizdealbill_dpt";
    public static final String ENTITY_IFM_BIZDEALBILL_REL = "ifm_bizdealbill_rel";
    public static final String ENTITY_IFM_RELEASE = "ifm_release";
    public static final String ENTITY_CIM_RELEASE = "cim_release";
    public static final String ENTITY_IFM_NOTICE_RELEASE = "ifm_notice_release";
    public static final String ENTITY_CIM_NOTICERELEASE = "cim_noticerelease";
    public static final String ENTITY_IFM_CHARGEBACK_COMMENTS = "ifm_chargeback_comments";

    public static final String ENTITY_IFM_ELECRECEIPT = "ifm_elecreceipt";

    public static final String ENTITY_CAS_MULTITAG = "cas_multitag";
    public static final String ENTITY_BEI_INTELPAY = "bei_intelpay";
    public static final String ENTITY_BEI_INTELREC = "bei_intelrec";
    public static final String ENTITY_IFM_ACCOUNTACCEPTANCEBILL = "ifm_accountacceptancebill";

    public static final String ENTITY_IFM_BANKACCTINTOBJECT = "ifm_bankacctintobject";
    public static final String ENTITY_IFM_BANKACCTINTBATCH = "ifm_bankacctintbatch";
    public static final String ENTITY_IFM_CURRENTINTBILL_BANK = "ifm_currentintbill_bank";
    public static final String IFM_ACCRUAL_BATCH_BANK = "ifm_accrual_batch_bank";
    public static final String IFM_PREINTBILL_BANK = "ifm_preintbill_bank";
    public static final String IFM_NAVIGATE_BANK_ADDNEW = "ifm_navigate_bank_addnew";
    public static final String ENTITY_BD_CURRENCY = "bd_currency";
    public static final String ENTITY_IFM_STRATEGYSETTING = "ifm_strategysetting";
    public static final String ENTITY_IFM_BALANCERPT = "ifm_balancerpt";
    public static final String ENTITY_IFM_NAVIACCTBANK_ADDNEW = "ifm_naviacctbank_addnew";
    public static final String ENTITY_BD_FINORGINFO = "bd_finorginfo";
    public static final String ENTITY_BEI_CROSSTRANTYPE = "bei_crosstrantype";
    public static final String ENTITY_BD_EXRATETABLE = "bd_exratetable";


    public static final String ENTITY_IFM_DEPOSITS_SETTING = "ifm_deposits_setting";

    public static final String CAS_SETTINGMAPPER = "cas_settingmapper";
    public static final String ENTITY_CIM_DPTREVENUE = "cim_dptrevenue";
    public static final String ENTITY_IFM_DPTREVENUE = "ifm_dptrevenue";
    public static final String IFM_BIZDEALBILL_REV = "ifm_bizdealbill_rev";
    public static final String ENTITY_IFM_DPTREVENUEBATCH = "ifm_dptrevenuebatch";

    public static final String ENTITY_IFM_PREINTWAYSETTING = "ifm_preintwaysetting";
    public static final String ENTITY_IFM_INTERESTBILL_WRITEOFF = "ifm_interestbill_writeoff";
    public static final String ENTITY_IFM_INSTWRITEOFF_RELATION = "ifm_instwriteoff_relation";
    public static final String ENTITY_IFM_TRANSHANDLE_PS_L = "ifm_transhandle_ps_l";
    public static final String ENTITY_CAS_PAYMENTIDENTIFY = "cas_paymentidentify";
    public static final String ENTITY_IFM_REVESTCALDETAILCA = "ifm_revestcaldetailca";
    public static final String ENTITY_IFM_REVESTIMATERPT = "ifm_revestimaterpt";
    public static final String ENTITY_CDM_BILLTYPE = "cdm_billtype";
    public static final String ENTITY_CDM_PAYABLEBILL = "cdm_payablebill";

    public static final String ENTITY_BEI_BANKBALANCE = "bei_bankbalance";
    public static final String ENTITY_IFM_INNERACCTBAL = "ifm_inneracctbal";
    public static final String ENTITY_CAS_BANKVCCHECK = "cas_bankvccheck";

    public static final String ENTITY_CAS_BANKSTATEMENT_MANUAL = "cas_bankstatement_manual";

    public static final String ENTITY_IFM_LARGEFUND_MONITOR = "ifm_largefund_monitor";

    public static final String ENTITY_IFM_LARGEFUND_SETUP = "ifm_largefund_setup";

    /**
     * These two values are the bill types of InnerLoanAppliTypeEnum.contract_change_apply and
     * loan_change_apply, written there as literals rather than read from here.
     */
    public static final String ENTITY_CFM_CONTRACT_APPLY = "cfm_contract_apply";
    public static final String ENTITY_CFM_APPLY_LOANBILL = "cfm_apply_loanbill";
}
