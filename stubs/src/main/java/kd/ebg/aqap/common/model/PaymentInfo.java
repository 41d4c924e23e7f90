// Stand-in for the host: one payment, with the fields that the bank versions read and the host sets.
package kd.ebg.aqap.common.model;

import java.math.BigDecimal;
import java.time.LocalDateTime;

public class PaymentInfo {
    private String accNo;
    private String accCountry;
    private String subBizType;
    private String paymentMethod;
    private String serviceLevel;
    private BigDecimal amount;
    private BigDecimal actualAmount;
    private String currency;
    private String payCurrency;
    private String feeType;
    private String payerFeeType;
    private String incomeAccNo;
    private String incomeAccName;
    private String incomeAddress;
    private String incomeBankName;
    private String incomeBankAddress;
    private String incomeSwiftCode;
    private String incomeBankLocalClearingCode;
    private String incomeCountry;
    private String businessTypeCode;
    private String explanation;
    private String transactionRemarks;
    private LocalDateTime bookingTime;
    private String deliveryMethod;
    private String chequeType;
    private String thirdAccName;
    private String thirdAddress;
    private boolean individual;
    private String implClassName;
    private String queryImplClassName;
    private String packageKey;
    private String bankBatchSeqID;
    private String bankDetailSeqID;
    private String kdFlagID;
    private boolean bookPay;
    private Integer status;
    private String statusMsg;
    private String bankStatus;
    private String bankMsg;
    private LocalDateTime submitSuccessTime;

    public String getAccNo() {
        return accNo;
    }

    public String getAccCountry() {
        return accCountry;
    }

    public String getSubBizType() {
        return subBizType;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public String getServiceLevel() {
        return serviceLevel;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public BigDecimal getActualAmount() {
        return actualAmount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getPayCurrency() {
        return payCurrency;
    }

    public String getFeeType() {
        return feeType;
    }

    public String getPayerFeeType() {
        return payerFeeType;
    }

    public String getIncomeAccNo() {
        return incomeAccNo;
    }

    public String getIncomeAccName() {
        return incomeAccName;
    }

    public String getIncomeAddress() {
        return incomeAddress;
    }

    public String getIncomeBankName() {
        return incomeBankName;
    }

    public String getIncomeBankAddress() {
        return incomeBankAddress;
    }

    public String getIncomeSwiftCode() {
        return incomeSwiftCode;
    }

    public String getIncomeBankLocalClearingCode() {
        return incomeBankLocalClearingCode;
    }

    public String getIncomeCountry() {
        return incomeCountry;
    }

    public String getBusinessTypeCode() {
        return businessTypeCode;
    }

    public String getExplanation() {
        return explanation;
    }

    public String getTransactionRemarks() {
        return transactionRemarks;
    }

    public LocalDateTime getBookingTime() {
        return bookingTime;
    }

    public String getDeliveryMethod() {
        return deliveryMethod;
    }

    public String getChequeType() {
        return chequeType;
    }

    public String getThirdAccName() {
        return thirdAccName;
    }

    public String getThirdAddress() {
        return thirdAddress;
    }

    public void setIndividual(boolean individual) {
        this.individual = individual;
    }

    public String getImplClassName() {
        return implClassName;
    }

    public void setImplClassName(String implClassName) {
        this.implClassName = implClassName;
    }

    public String getQueryImplClassName() {
        return queryImplClassName;
    }

    public void setQueryImplClassName(String queryImplClassName) {
        this.queryImplClassName = queryImplClassName;
    }

    public String getPackageKey() {
        return packageKey;
    }

    public void setPackageKey(String packageKey) {
        this.packageKey = packageKey;
    }

    public String getBankBatchSeqID() {
        return bankBatchSeqID;
    }

    public String getBankBatchSeqId() {
        return bankBatchSeqID;
    }

    public void setBankBatchSeqID(String bankBatchSeqID) {
        this.bankBatchSeqID = bankBatchSeqID;
    }

    public String getBankDetailSeqID() {
        return bankDetailSeqID;
    }

    public String getBankDetailSeqId() {
        return bankDetailSeqID;
    }

    public void setBankDetailSeqID(String bankDetailSeqID) {
        this.bankDetailSeqID = bankDetailSeqID;
    }

    public void setKdFlagID(String kdFlagID) {
        this.kdFlagID = kdFlagID;
    }

    public void setBookPay(boolean bookPay) {
        this.bookPay = bookPay;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getStatusMsg() {
        return statusMsg;
    }

    public void setStatusMsg(String statusMsg) {
        this.statusMsg = statusMsg;
    }

    public String getBankStatus() {
        return bankStatus;
    }

    public void setBankStatus(String bankStatus) {
        this.bankStatus = bankStatus;
    }

    public String getBankMsg() {
        return bankMsg;
    }

    public void setBankMsg(String bankMsg) {
        this.bankMsg = bankMsg;
    }

    public LocalDateTime getSubmitSuccessTime() {
        return submitSuccessTime;
    }

    public void setSubmitSuccessTime(LocalDateTime submitSuccessTime) {
        this.submitSuccessTime = submitSuccessTime;
    }
}
