// Stand-in for the host: the stored transactions (data/details.json). IDs are compared ignoring case.
package kd.ebg.aqap.proxy.oversea.repository;

import java.time.LocalDate;
import java.util.List;
import java.util.stream.Collectors;

import host.Store;
import kd.ebg.aqap.proxy.oversea.entity.OverseaDetail;

public class OverseaDetailRepository {
    /**
     * The details of the account and currency whose TxDate lies within startDate..endDate,
     * both included, in the order they were stored.
     */
    public List<OverseaDetail> queryDetail(String customId, LocalDate startDate, LocalDate endDate, String accNo, String currency) {
        return Store.read("details", OverseaDetail.class).stream()
                .filter(d -> customId.equalsIgnoreCase(d.getCustomId()) && accNo.equalsIgnoreCase(d.getNumber())
                        && currency.equalsIgnoreCase(d.getCurrency())
                        && !d.getTxDate().isBefore(startDate) && !d.getTxDate().isAfter(endDate))
                .collect(Collectors.toList());
    }

    public void save(List<OverseaDetail> details) {
        List<OverseaDetail> all = Store.read("details", OverseaDetail.class);
        all.addAll(details);
        Store.write("details", all);
    }
}
