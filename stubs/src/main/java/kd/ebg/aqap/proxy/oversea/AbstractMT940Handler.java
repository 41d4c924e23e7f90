// Stand-in for the host: the base of a handler of SWIFT statement files (MT940).
package kd.ebg.aqap.proxy.oversea;

import com.prowidesoftware.swift.model.SwiftMessage;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

import kd.ebg.aqap.common.framework.handler.AbstractBizHandler;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.aqap.common.model.repository.PaymentInfoRepository;
import kd.ebg.aqap.common.utils.SpringContextUtil;
import kd.ebg.aqap.proxy.oversea.entity.OverseaBalance;
import kd.ebg.aqap.proxy.oversea.entity.OverseaDetail;
import kd.ebg.aqap.proxy.oversea.repository.OverseaBalanceRepository;
import kd.ebg.aqap.proxy.oversea.repository.OverseaDetailRepository;
import kd.ebg.aqap.proxy.swift.model.SwiftTextBlock;

public abstract class AbstractMT940Handler extends AbstractBizHandler {
    protected abstract void processFile(File file, List<OverseaDetail> detailInfoList, List<PaymentInfo> payInfoList, List<OverseaBalance> balanceInfoList);

    /**
     * Each file gets lists of its own, whose contents are stored once the file is done.
     */
    @Override
    public void handle(List<File> files, List<OverseaDetail> details, List<PaymentInfo> payments, List<OverseaBalance> balances) {
        for (File file : files) {
            List<OverseaDetail> fileDetails = new ArrayList<>();
            List<PaymentInfo> filePayments = new ArrayList<>();
            List<OverseaBalance> fileBalances = new ArrayList<>();
            processFile(file, fileDetails, filePayments, fileBalances);
            SpringContextUtil.getBean(OverseaDetailRepository.class).save(fileDetails);
            SpringContextUtil.getBean(PaymentInfoRepository.class).save(filePayments);
            SpringContextUtil.getBean(OverseaBalanceRepository.class).save(fileBalances);
            details.addAll(fileDetails);
            payments.addAll(filePayments);
            balances.addAll(fileBalances);
        }
    }

    /**
     * Parses every message of the file ({1:..}{2:..}{4:..-}, one or more) and gives the text block
     * (block 4) of each.
     */
    protected List<SwiftTextBlock> readFileContentAsString(File file) throws IOException {
        String content = FileUtils.readFileToString(file, StandardCharsets.UTF_8);
        List<SwiftTextBlock> blocks = new ArrayList<>();
        for (String message : content.split("(?=\\{1:)")) {
            if (!message.isBlank()) {
                blocks.add(new SwiftTextBlock(SwiftMessage.parse(message).getBlock4()));
            }
        }
        return blocks;
    }
}
