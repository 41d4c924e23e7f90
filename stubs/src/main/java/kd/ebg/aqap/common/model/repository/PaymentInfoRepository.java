// Stand-in for the host: the stored payments (data/payments.json). IDs are compared ignoring case.
package kd.ebg.aqap.common.model.repository;

import java.util.List;
import java.util.stream.Collectors;

import host.Store;
import kd.ebg.aqap.common.model.PaymentInfo;

public class PaymentInfoRepository {
    public List<PaymentInfo> findAll() {
        return Store.read("payments", PaymentInfo.class);
    }

    public PaymentInfo findByBankDetailSeqID(String bankDetailSeqID) {
        return findAll().stream().filter(p -> bankDetailSeqID.equalsIgnoreCase(p.getBankDetailSeqID())).findFirst().orElse(null);
    }

    public List<PaymentInfo> findByBankBatchSeqID(String bankBatchSeqID) {
        return findAll().stream().filter(p -> bankBatchSeqID.equalsIgnoreCase(p.getBankBatchSeqID())).collect(Collectors.toList());
    }

    /**
     * Adds the payments, or replaces those stored under the same detail ID.
     */
    public void save(List<PaymentInfo> payments) {
        List<PaymentInfo> all = findAll();
        for (PaymentInfo payment : payments) {
            all.removeIf(p -> p.getBankDetailSeqID().equalsIgnoreCase(payment.getBankDetailSeqID()));
            all.add(payment);
        }
        Store.write("payments", all);
    }
}
