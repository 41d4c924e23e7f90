// Stand-in for the host: look-ups in the stored payments.
package kd.ebg.aqap.proxy.oversea.utils;

import java.util.List;

import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.aqap.common.model.repository.PaymentInfoRepository;
import kd.ebg.aqap.common.utils.SpringContextUtil;

public class OverseaDBHelper {
    public static List<PaymentInfo> getPaymentInfoByBatchId(String batchId) {
        return SpringContextUtil.getBean(PaymentInfoRepository.class).findByBankBatchSeqID(batchId);
    }
}
