/*
 * Serves both current and historical transaction-detail queries from stored detail records, scoped
 * to the current context's customer ID. Records are selected by the request's date range, account
 * number and currency. detail() and hisDetail() run the same repository query and pass the results
 * to parseDetail. That method maps each record to a DetailInfo, taking own-account fields from the
 * request's account and amounts and counterparty data from the record. An unrecognized
 * credit/debit flag aborts the whole conversion with a service exception, so one bad record means
 * no list is returned.
 */
package kd.ebg.aqap.banks.hsbc.cmp.services.detail;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.business.detail.atomic.AbstractDetailImpl;
import kd.ebg.aqap.business.detail.atomic.IDetail;
import kd.ebg.aqap.business.detail.atomic.IHisDetail;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.detail.bank.EBBankDetailResponse;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.aqap.common.utils.BigDecimalHelper;
import kd.ebg.aqap.common.utils.SpringContextUtil;
import kd.ebg.aqap.proxy.oversea.entity.OverseaDetail;
import kd.ebg.aqap.proxy.oversea.repository.OverseaDetailRepository;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.string.StringUtils;

public class DetailImpl extends AbstractDetailImpl implements IHisDetail, IDetail {
    @Override
    public EBBankDetailResponse detail(BankDetailRequest request) {
        LocalDate startDate = request.getStartDate();
        LocalDate endDate = request.getEndDate();
        EBContext context = EBContext.getContext();
        OverseaDetailRepository overseaDetailRepository = SpringContextUtil.getBean(OverseaDetailRepository.class);

        // No bank call is made here, so only records already stored for that customer, account and
        // currency can be returned.
        List<OverseaDetail> overseaDetails = overseaDetailRepository.queryDetail(context.getCustomID(), startDate, endDate, request.getAcnt().getAccNo(), request.getBankCurrency());
        List<DetailInfo> detailInfos = parseDetail(request, overseaDetails);
        return new EBBankDetailResponse(detailInfos);
    }

    /**
     * Output order follows the repository list, and an empty list gives an empty response. Account
     * number, name and bank name always come from the request's account, not from the record.
     */
    private List<DetailInfo> parseDetail(BankDetailRequest request, List<OverseaDetail> overseaDetails) {

        BankAcnt acnt = request.getAcnt();
        List<DetailInfo> detailList = new ArrayList<>(16);

        for (int i = 0; i < overseaDetails.size(); i++) {
            OverseaDetail overseaDetail = overseaDetails.get(i);
            DetailInfo detail = new DetailInfo();
            detail.setAccNo(acnt.getAccNo());

            detail.setAccName(acnt.getAccName());
            detail.setBankName(acnt.getBankName());
            detail.setTransDate(overseaDetail.getTxDate());

            // Records carry only a date, so the transaction time is set to midnight (00:00:00) of
            // that date.
            detail.setTransTime(overseaDetail.getTxDate().atTime(0, 0, 0));//没有交易时间

            //解析借贷标志
            String cdFlag = overseaDetail.getCordFlag();
            BigDecimal amount = overseaDetail.getTxAmt();
            // The flag is matched case-insensitively, so "credit" and "Credit" both count. The
            // opposite side is set to zero. A null flag matches neither branch and ends in the
            // exception.
            if ("CREDIT".equalsIgnoreCase(cdFlag)) {
                detail.setCreditAmount(amount);
                detail.setDebitAmount(BigDecimalHelper.ZERO);
            } else if ("DEBIT".equalsIgnoreCase(cdFlag)) {
                detail.setCreditAmount(BigDecimalHelper.ZERO);
                detail.setDebitAmount(amount);
            } else {
                // String.format puts the raw flag into %1$s; a null flag prints as "null".
                throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("交易明细返回未知的'借贷标志':%1$s,无法确定该笔交易的借贷类型。","DetailImpl_2", "ebg-aqap-banks-hsbc-cmp",new Object[0]), cdFlag));
            }

            String txCurrency = overseaDetail.getCurrency();
            // The currency is taken from each record, not from the request.
            detail.setCurrency(txCurrency);

            //余额
            BigDecimal balance = overseaDetail.getBalance();
            // The balance is set only when the record has one; otherwise the field keeps
            // DetailInfo's default.
            if (balance != null) {
                detail.setBalance(balance);
            }

            String extField1 = overseaDetail.getExtField1();
            // A non-empty first extension field becomes the bank's detail sequence ID; null or
            // empty values leave it unset.
            if (StringUtils.isNotEmpty(extField1)) {
                detail.setPayBankDetailSeqID(extField1);
            }

            String oppAcntNo = overseaDetail.getBenefitAccNo();
            String oppAcntName = overseaDetail.getBenefitAccName();
            String oppBankName = overseaDetail.getBenefitBankName();
            // Counterparty account, name and bank name are copied as they are, nulls included.
            detail.setOppAccNo(oppAcntNo);
            detail.setOppAccName(oppAcntName);
            detail.setOppBankName(oppBankName);

            // The record's explanation is copied without any check or change.
            detail.setExplanation(overseaDetail.getExplanation());

            detailList.add(detail);
        }

        return detailList;
    }

    @Override
    public EBBankDetailResponse hisDetail(BankDetailRequest request) {
        LocalDate startDate = request.getStartDate();
        LocalDate endDate = request.getEndDate();
        EBContext context = EBContext.getContext();
        OverseaDetailRepository overseaDetailRepository = SpringContextUtil.getBean(OverseaDetailRepository.class);

        List<OverseaDetail> overseaDetails = overseaDetailRepository.queryDetail(context.getCustomID(), startDate, endDate, request.getAcnt().getAccNo(), request.getBankCurrency());
        List<DetailInfo> detailInfos = parseDetail(request, overseaDetails);
        return new EBBankDetailResponse(detailInfos);
    }

    @Override
    public String pack(BankDetailRequest bankDetailRequest) {
        return null;
    }

    @Override
    public EBBankDetailResponse parse(BankDetailRequest bankDetailRequest, String content) {
        return null;
    }

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        return null;
    }

    @Override
    public String getBizDesc() {
        return null;
    }
}
