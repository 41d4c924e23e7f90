/*
 * Supplies batch sequence IDs by returning Sequence.gen8Sequence() unchanged, with no prefix. Its
 * developer, biz code and description getters all return null.
 */
package kd.ebg.aqap.banks.hsbc.cmp;

import kd.ebg.aqap.common.core.utils.Sequence;
import kd.ebg.egf.common.framework.bank.api.IBankBatchSeqIDCreator;

public class HSBC_CMP_BankBatchSeqIdCreator implements IBankBatchSeqIDCreator {
    @Override
    public String getBankBatchSeqID() {
        return Sequence.gen8Sequence();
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
        return null;
    }
}
