/*
 * Builds detail sequence IDs from an eight-character lowercase Sequence value. A prefix marks the
 * oversea payment service level: "pkd" for URGP, SDVA or PRPT, "akd" for NURG, and "kd" in every
 * other case.
 */
package kd.ebg.aqap.banks.hsbc.cmp;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.common.core.utils.Sequence;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.framework.bank.api.IBankDetailSeqIDCreator;
import kd.ebg.egf.common.utils.string.StringUtils;

public class HSBC_CMP_BankDetailSeqIdCreator implements IBankDetailSeqIDCreator {
    @Override
    public String getBankDetailSeqID() {
        // With no payment context, the "kd" prefix is always used.
        return "kd" + Sequence.gen8SequenceLowerCase();
    }

    @Override
    public String getBankDetailSeqID(PaymentInfo paymentInfo) {
        String seq = Sequence.gen8SequenceLowerCase();
        String serviceLevel = paymentInfo.getServiceLevel();
        // Both tests ignore case. For example, subBizType "OverseaPay" with serviceLevel "nurg"
        // gives "akd" plus the sequence, while level "URGP" gives "pkd". An empty level, an
        // unlisted level, or a different sub-business type falls through to "kd".
        if ("overseaPay".equalsIgnoreCase(paymentInfo.getSubBizType()) && !StringUtils.isEmpty(serviceLevel)) {
            if (serviceLevel.equalsIgnoreCase("URGP") || serviceLevel.equalsIgnoreCase("SDVA") || serviceLevel.equalsIgnoreCase("PRPT")) {
                return "pkd" + seq;
            } else if (serviceLevel.equalsIgnoreCase("NURG")) {
                return "akd" + seq;
            }
        }

        return "kd" + seq;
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
        return ResManager.loadKDString("汇丰银行流水号生成。", "HSBC_CMP_BankDetailSeqIdCreator_0", "ebg-aqap-banks-hsbc-cmp", new Object[0]);
    }
}
