// Stand-in for the host: a handler of the files that the host downloads from the bank.
package kd.ebg.aqap.common.framework.handler;

import java.io.File;
import java.util.List;

import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.aqap.proxy.oversea.entity.OverseaBalance;
import kd.ebg.aqap.proxy.oversea.entity.OverseaDetail;
import kd.ebg.egf.common.context.EBContext;

public abstract class AbstractBizHandler {
    protected EBContext context;

    public abstract boolean isNeedToProcessFile(String fileName);

    public abstract void initContext(EBContext ebContext);

    /**
     * Runs over the downloaded files, stores what they give back and adds it to the three lists.
     */
    public abstract void handle(List<File> files, List<OverseaDetail> details, List<PaymentInfo> payments, List<OverseaBalance> balances);
}
