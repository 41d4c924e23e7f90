// Stand-in for the host: the stored balances (data/balances.json). IDs are compared ignoring case.
package kd.ebg.aqap.proxy.oversea.repository;

import java.util.Comparator;
import java.util.List;

import host.Store;
import kd.ebg.aqap.proxy.oversea.entity.OverseaBalance;
import kd.ebg.egf.common.context.EBContext;

public class OverseaBalanceRepository {
    /**
     * The balance with the latest balance date, null when none matches.
     */
    public OverseaBalance getLastestBalance(String accNo, String customId, String bankVersionId, String currency) {
        return Store.read("balances", OverseaBalance.class).stream()
                .filter(b -> accNo.equalsIgnoreCase(b.getNumber()) && customId.equalsIgnoreCase(b.getCustomId())
                        && bankVersionId.equalsIgnoreCase(b.getBankVersion()) && currency.equalsIgnoreCase(b.getCurrency()))
                .max(Comparator.comparing(OverseaBalance::getBalanceDate)).orElse(null);
    }

    /**
     * Stamps each balance with the context's customer ID and adds it.
     */
    public void save(List<OverseaBalance> balances) {
        List<OverseaBalance> all = Store.read("balances", OverseaBalance.class);
        for (OverseaBalance balance : balances) {
            balance.setCustomId(EBContext.getContext().getCustomID());
            all.add(balance);
        }
        Store.write("balances", all);
    }
}
