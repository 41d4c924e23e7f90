/*
 * Answers a balance query for one account and currency from the newest stored balance record,
 * without calling the bank. balance() gets the repository bean through the Spring context. It
 * looks up the record by account number, by the current context's customer ID and bank version ID,
 * and by the request currency. It then copies the stored figures into a single BalanceInfo. The
 * message-based pack and parse methods return null here.
 */
package kd.ebg.aqap.banks.hsbc.cmp.services.balance;

import com.google.common.collect.Lists;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.business.balance.atomic.AbstractBalanceImpl;
import kd.ebg.aqap.business.balance.atomic.IBalance;
import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;
import kd.ebg.aqap.common.utils.SpringContextUtil;
import kd.ebg.aqap.proxy.oversea.entity.OverseaBalance;
import kd.ebg.aqap.proxy.oversea.repository.OverseaBalanceRepository;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.model.bank.BankAcnt;

public class BalanceImpl extends AbstractBalanceImpl implements IBalance {
    @Override
    public EBBankBalanceResponse balance(BankBalanceRequest request) {
        BankAcnt acnt = request.getAcnt();
        EBContext context = EBContext.getContext();

        OverseaBalanceRepository overseaBalanceRepository = SpringContextUtil.getBean(OverseaBalanceRepository.class);
        OverseaBalance lastestBalance = overseaBalanceRepository.getLastestBalance(acnt.getAccNo(),
                context.getCustomID(),
                context.getBankVersionID(), request.getBankCurrency());

        // With no stored record, the query fails with a localized service exception rather than
        // returning an empty response.
        if (lastestBalance == null) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("汇丰银行余额记录不存在，请先确认银行是否推送了对应的文件数据。","BalanceImpl_0", "ebg-aqap-banks-hsbc-cmp",new Object[0]));

        }

        BalanceInfo balanceInfo = new BalanceInfo();
        // A null current balance does not abort the query: the info carries an error message
        // instead, and the other fields are still filled.
        if (lastestBalance.getCurrentBalance() != null) {
            balanceInfo.setCurrentBalance(lastestBalance.getCurrentBalance());
        } else {
            balanceInfo.setError(ResManager.loadKDString("银行返回的当前余额为空。", "BalanceUtils_0", "ebg-egf-common", new Object[0]));
        }

        // The currency comes from the request, not from the stored record.
        balanceInfo.setBankCurrency(request.getBankCurrency());

        // Each optional amount is left unset when the record's value is null.
        if (lastestBalance.getAvailableBalance() != null) {
            balanceInfo.setAvailableBalance(lastestBalance.getAvailableBalance());
        }

        balanceInfo.setBankAcnt(acnt);
        // The stored previous-day balance goes into the last-day available balance field.
        if (lastestBalance.getLastDayBalance() != null) {
            balanceInfo.setLastDayAvlBalance(lastestBalance.getLastDayBalance());
        }

        balanceInfo.setBalanceDateTime(lastestBalance.getBalanceDate());

        // The response always holds exactly one balance entry.
        return new EBBankBalanceResponse(Lists.newArrayList(balanceInfo));
    }

    @Override
    public String pack(BankBalanceRequest bankBalanceRequest) {
        return null;
    }

    @Override
    public EBBankBalanceResponse parse(BankBalanceRequest bankBalanceRequest, String content) {
        return null;
    }

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        return "Balance";
    }

    @Override
    public String getBizDesc() {
        return null;
    }
}
