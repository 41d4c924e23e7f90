// Stand-in for the host: the base of a handler of payment acknowledgement files.
package kd.ebg.aqap.proxy.oversea;

import java.io.File;
import java.util.List;

import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;

import kd.ebg.aqap.common.framework.handler.AbstractBizHandler;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.aqap.common.model.repository.PaymentInfoRepository;
import kd.ebg.aqap.common.utils.SpringContextUtil;
import kd.ebg.aqap.proxy.oversea.entity.OverseaBalance;
import kd.ebg.aqap.proxy.oversea.entity.OverseaDetail;

public abstract class AbstractACKHandler extends AbstractBizHandler {
    protected abstract List<PaymentInfo> processFile(File file);

    @Override
    public void handle(List<File> files, List<OverseaDetail> details, List<PaymentInfo> payments, List<OverseaBalance> balances) {
        for (File file : files) {
            List<PaymentInfo> filePayments = processFile(file);
            SpringContextUtil.getBean(PaymentInfoRepository.class).save(filePayments);
            payments.addAll(filePayments);
        }
    }

    protected Element getRootFromFile(File file, String charset) throws Exception {
        return new SAXBuilder().build(file).getRootElement();
    }
}
