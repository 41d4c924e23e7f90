/*
 * Registers the HSBC mainland China bank version with the framework by building on the SFTP-based
 * metadata template. The two init methods set the message charset, display names, version ID and
 * key names. The list getters supply the extra login fields: one customer ID field, and four PGP
 * fields covering whether to use PGP, the bank's public key, the customer's private key and that
 * key's password. Further getters name the service classes, the batch and detail sequence ID
 * creators, the property config and the oversea message handlers. Each getter builds a new list on
 * every call, so callers cannot change what a later call returns.
 */
package kd.ebg.aqap.banks.hsbc.cmp;

import com.google.common.collect.Lists;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.hsbc.cmp.services.balance.BalanceImpl;
import kd.ebg.aqap.banks.hsbc.cmp.services.detail.DetailImpl;
import kd.ebg.aqap.banks.hsbc.cmp.services.handler.HSBC_CMP_MT940_Handler;
import kd.ebg.aqap.banks.hsbc.cmp.services.handler.HSBC_CMP_MT942_Handler;
import kd.ebg.aqap.banks.hsbc.cmp.services.handler.HSBC_CMP_PAY_ACK_XML_Handler;
import kd.ebg.aqap.banks.hsbc.cmp.services.payment.PretreatmentImpl;
import kd.ebg.aqap.banks.hsbc.cmp.services.payment.border.PaymentImpl;
import kd.ebg.aqap.banks.hsbc.cmp.services.payment.oversea.OverSeaPayImpl;
import kd.ebg.aqap.banks.hsbc.cmp.services.payment.queryPay.QueryPaymentImpl;
import kd.ebg.aqap.common.framework.bank.meta.BankMetaDataCollector;
import kd.ebg.aqap.common.framework.bank.meta.template.SFTPMetaDataTemplate;
import kd.ebg.aqap.common.framework.handler.AbstractBizHandler;
import kd.ebg.aqap.common.framework.properties.BankPropertyConfig;
import kd.ebg.egf.common.framework.bank.api.IBankBatchSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankDetailSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.conf.BankLoginConfigUtil;
import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;

/**
 * Implements both the SFTP template hooks and BankMetaDataCollector, so one instance answers both
 * sets of lookups.
 */
public class HSBC_CMPMetaDataImpl extends SFTPMetaDataTemplate implements BankMetaDataCollector {
    /**
     * Key of the only extra login field built in getBankLoginExtraConfig; changing this value
     * changes the key under which the customer ID is stored.
     */
    public static final String CONNECT_CUSTOMER_ID = "CONNECT_CUSTOMER_ID";

    /**
     * The charset is set as a literal rather than through HSBC_CMP_Constants.ENCODING_UTF8, though
     * both hold "UTF-8".
     */
    @Override
    public void baseConfigInit() {
        //汇丰的xml报文都是UTF-8
        this.setCharSet("UTF-8");
    }

    @Override
    public void metaDataInit() {
        this.setBankName(ResManager.loadKDString("汇丰银行", "HSBC_CMPMetaDataImpl_0", "ebg-aqap-banks-hsbc-cmp", new Object[0]));
        // The version ID is the constant "HSBC_CMP", which ties this metadata to every other class
        // that uses that constant.
        this.setBankVersionID(HSBC_CMP_Constants.HSBC_CMP);
        this.setBankShortName("HSBC");
        this.setBankVersionName(ResManager.loadKDString("汇丰银行（中国大陆）免代理程序版", "HSBC_CMPMetaDataImpl_1", "ebg-aqap-banks-hsbc-cmp", new Object[0]));
        // Reuses resource key HSBC_CMPMetaDataImpl_0, so the description always shows the same
        // localized text as the bank name.
        this.setDescription(ResManager.loadKDString("汇丰银行", "HSBC_CMPMetaDataImpl_0", "ebg-aqap-banks-hsbc-cmp", new Object[0]));
        // An empty key-name list is set explicitly rather than left unset.
        this.setKeyNames(Lists.newArrayList());
    }

    @Override
    public List<BankLoginConfig> getBankLoginExtraConfig() {
        // One text field with an empty default, whose description tells the user the bank supplies
        // the value.
        return Lists.newArrayList(
                BankLoginConfigUtil.getMlBankLoginConfig(CONNECT_CUSTOMER_ID,
                        new MultiLangEnumBridge("客户ID", "HSBC_CMPMetaDataImpl_2", "ebg-aqap-banks-hsbc-cmp"),
                        new MultiLangEnumBridge("CONNECT CUSTOMER ID，由银行提供。", "HSBC_CMPMetaDataImpl_3", "ebg-aqap-banks-hsbc-cmp"), "", false, false)
        );
    }

    @Override
    public List<BankLoginConfig> getPgpConfigSupplement() {
        // The option labels and stored values are paired by position, so "否" stores "false" and
        // "是" stores "true"; reordering one list without the other swaps their meanings.
        BankLoginConfig needPgp = BankLoginConfigUtil.getMlBankLoginConfig("is_need_pgp",
                new MultiLangEnumBridge("文件是否需要进行pgp加解密。", "HSBC_CMPMetaDataImpl_4", "ebg-aqap-banks-hsbc-cmp"),
                new MultiLangEnumBridge("文件是否需要进行pgp加解密。", "HSBC_CMPMetaDataImpl_4", "ebg-aqap-banks-hsbc-cmp"),
                Lists.newArrayList(new MultiLangEnumBridge("否", "HSBC_CMPMetaDataImpl_5", "ebg-aqap-banks-hsbc-cmp"),
                        new MultiLangEnumBridge("是", "HSBC_CMPMetaDataImpl_6", "ebg-aqap-banks-hsbc-cmp")),
                Lists.newArrayList("false", "true"),
                "true",
                false, false, false);    // 默认为true

        // The bank's public key is an "upload" field, so it is entered as a file, not as typed
        // text.
        BankLoginConfig pgpPubKey = BankLoginConfigUtil.getMlBankLoginConfig("bank_pgp_public_key",
                new MultiLangEnumBridge("汇丰银行PGP公钥", "HSBC_CMPMetaDataImpl_7", "ebg-aqap-banks-hsbc-cmp"), "", false, true, "upload");
        pgpPubKey.setDesc(ResManager.loadKDString("汇丰银行PGP公钥，需要使用pgp时上传，由银行提供。", "HSBC_CMPMetaDataImpl_8", "ebg-aqap-banks-hsbc-cmp", new Object[0]));

        BankLoginConfig pgpPriKey = BankLoginConfigUtil.getMlBankLoginConfig("custom_pgp_private_key",
                new MultiLangEnumBridge("客户PGP私钥", "HSBC_CMPMetaDataImpl_9", "ebg-aqap-banks-hsbc-cmp"), "", false, true, "upload");
        pgpPriKey.setDesc(ResManager.loadKDString("客户PGP私钥。上传后即可使用PGP。", "HSBC_CMPMetaDataImpl_10", "ebg-aqap-banks-hsbc-cmp", new Object[0]));

        // The "password" type marks the private key's passphrase as a secret input rather than
        // plain text.
        BankLoginConfig pgpPriKeyPd = BankLoginConfigUtil.getMlBankLoginConfig("custom_pgp_private_key_ciper",
                new MultiLangEnumBridge("客户PGP私钥密码", "HSBC_CMPMetaDataImpl_11", "ebg-aqap-banks-hsbc-cmp"), "", false, true, "password");
        pgpPriKeyPd.setDesc(ResManager.loadKDString("客户PGP私钥密码。配置时需使用pgp。", "HSBC_CMPMetaDataImpl_12", "ebg-aqap-banks-hsbc-cmp", new Object[0]));

        // The list order here is the order in which the four PGP fields are returned.
        return Lists.newArrayList(needPgp, pgpPubKey, pgpPriKey, pgpPriKeyPd);
    }

    @Override
    public List<Class<? extends IBankService>> getBizImplClasses() {
        // Four classes are named PaymentImpl; the imported one is the border payment, and the
        // check, pp and ach variants are written with full package names to tell them apart.
        return Lists.newArrayList(
                BalanceImpl.class,
                DetailImpl.class,
                PaymentImpl.class,
                kd.ebg.aqap.banks.hsbc.cmp.services.payment.oversea.check.PaymentImpl.class,
                kd.ebg.aqap.banks.hsbc.cmp.services.payment.oversea.pp.PaymentImpl.class,
                kd.ebg.aqap.banks.hsbc.cmp.services.payment.oversea.ach.PaymentImpl.class,
                OverSeaPayImpl.class,
                PretreatmentImpl.class,
                QueryPaymentImpl.class);
    }

    @Override
    public List<Class<? extends IBankBatchSeqIDCreator>> getBatchSeqIDClasses() {
        return Lists.newArrayList(HSBC_CMP_BankBatchSeqIdCreator.class);
    }

    @Override
    public List<Class<? extends IBankDetailSeqIDCreator>> getDetailSeqIDClasses() {
        return Lists.newArrayList(HSBC_CMP_BankDetailSeqIdCreator.class);
    }

    @Override
    public BankPropertyConfig getPropertyConfig() {
        // A new config object is returned on each call rather than a shared instance.
        return new BankBusinessConfig();
    }

    @Override
    public boolean isDetailSupportMultiCurrency() {
        // Reports that detail queries can return transactions in more than one currency.
        return true;
    }

    @Override
    public List<Class<? extends AbstractBizHandler>> getOverseaHandlerClasses() {
        // Three oversea handlers: MT940 and MT942 statement messages and the XML payment
        // acknowledgement.
        return Lists.newArrayList(HSBC_CMP_MT940_Handler.class, HSBC_CMP_MT942_Handler.class, HSBC_CMP_PAY_ACK_XML_Handler.class);
    }
}
