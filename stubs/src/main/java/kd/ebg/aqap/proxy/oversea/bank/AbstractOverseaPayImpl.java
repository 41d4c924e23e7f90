// Stand-in for the host: the base of a payment implementation that uploads one file a batch.
package kd.ebg.aqap.proxy.oversea.bank;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.LocalDateTime;

import org.apache.commons.io.FileUtils;

import host.Store;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.business.payment.utils.EBGBusinessUtils;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.RequestContextUtils;

public abstract class AbstractOverseaPayImpl {
    public abstract String pack(BankPayRequest request);

    protected abstract String getPayFileName(BankPayRequest request);

    /**
     * Packs the batch and writes it, in the charset, to outbox/, the folder that the host uploads
     * to the bank's SFTP folder; every payment is then SUBMITED.
     */
    public EBBankPayResponse doBiz(BankPayRequest request) {
        String content = pack(request);
        File file = new File(Store.dir("outbox"), getPayFileName(request));
        try {
            FileUtils.writeStringToFile(file, content, RequestContextUtils.getCharset());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        LocalDateTime now = LocalDateTime.now();
        for (PaymentInfo paymentInfo : request.getPaymentInfos()) {
            EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.SUBMITED, "已提交银行", "", file.getName());
            paymentInfo.setSubmitSuccessTime(now);
        }
        return new EBBankPayResponse(request.getPaymentInfos());
    }
}
