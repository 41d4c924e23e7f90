// Stand-in for the host: creates the batch ID of each payment batch.
package kd.ebg.egf.common.framework.bank.api;

public interface IBankBatchSeqIDCreator extends IBankService {
    String getBankBatchSeqID();
}
