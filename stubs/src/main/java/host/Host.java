// Stand-in for the host: the runner that does the host's part for this bank version. It loads
// HSBC_CMPMetaDataImpl, creates what the metadata registers and runs one command with it.
package host;

import com.fasterxml.jackson.core.type.TypeReference;
import com.google.common.collect.Lists;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import kd.ebg.aqap.banks.hsbc.cmp.HSBC_CMPMetaDataImpl;
import kd.ebg.aqap.business.balance.atomic.IBalance;
import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.detail.atomic.IDetail;
import kd.ebg.aqap.business.detail.atomic.IHisDetail;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.payment.atomic.IPay;
import kd.ebg.aqap.business.payment.atomic.IPretreat;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.framework.handler.AbstractBizHandler;
import kd.ebg.aqap.common.framework.properties.PropertyConfigItem;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.aqap.common.model.repository.PaymentInfoRepository;
import kd.ebg.aqap.common.utils.SpringContextUtil;
import kd.ebg.aqap.proxy.oversea.entity.OverseaBalance;
import kd.ebg.aqap.proxy.oversea.entity.OverseaDetail;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.framework.bank.api.IBankBatchSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankDetailSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;

public class Host {
    private final PrintStream out;
    private final Properties settings = new Properties();
    private final HSBC_CMPMetaDataImpl metaData = new HSBC_CMPMetaDataImpl();
    private final List<IBankService> services = new ArrayList<>();
    private final IBankBatchSeqIDCreator batchSeqIDCreator;
    private final IBankDetailSeqIDCreator detailSeqIDCreator;
    private final List<AbstractBizHandler> handlers = new ArrayList<>();
    private final PaymentInfoRepository paymentRepository = SpringContextUtil.getBean(PaymentInfoRepository.class);

    public static void main(String[] args) throws Exception {
        Logger.getLogger("").setLevel(Level.WARNING);
        new Host(System.out).run(args);
    }

    /**
     * Reads host.dir/bank.properties, initialises the metadata, sets the context and creates every
     * service, ID creator and handler that the metadata registers.
     */
    public Host(PrintStream out) throws Exception {
        this.out = out;
        File file = new File(System.getProperty("host.dir", "."), "bank.properties");
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            settings.load(reader);
        }
        metaData.baseConfigInit();
        metaData.metaDataInit();
        EBContext.setContext(new EBContext(settings.getProperty("customId"), metaData.getBankVersionID(), metaData.getCharSet(), settings));
        for (Class<? extends IBankService> type : metaData.getBizImplClasses()) {
            services.add(create(type));
        }
        batchSeqIDCreator = create(metaData.getBatchSeqIDClasses().get(0));
        detailSeqIDCreator = create(metaData.getDetailSeqIDClasses().get(0));
        for (Class<? extends AbstractBizHandler> type : metaData.getOverseaHandlerClasses()) {
            handlers.add(create(type));
        }
    }

    public void run(String... args) throws Exception {
        String command = args.length == 0 ? "" : args[0];
        try {
            switch (command) {
                case "meta" -> meta();
                case "pay" -> pay(new File(args[1]));
                case "receive" -> receive(Arrays.stream(args).skip(1).map(File::new).toList());
                case "balance" -> balance(args[1], args[2]);
                case "detail" -> detail(args[1], args[2], LocalDate.parse(args[3]), LocalDate.parse(args[4]));
                case "query" -> query();
                default -> out.println("commands: meta | pay FILE.json | receive FILE... | balance ACCNO CURRENCY"
                        + " | detail ACCNO CURRENCY FROM TO | query");
            }
        } catch (RuntimeException e) {
            out.println("error: " + e.getMessage());
        }
    }

    private void meta() {
        out.println("bank: " + metaData.getBankName() + " (" + metaData.getBankShortName() + ")");
        out.println("version: " + metaData.getBankVersionID() + " " + metaData.getBankVersionName());
        out.println("charset: " + metaData.getCharSet());
        for (BankLoginConfig field : metaData.getBankLoginExtraConfig()) {
            out.println("login field: " + field.getKey() + " " + field.getName() + " default=" + field.getDefaultValue());
        }
        for (BankLoginConfig field : metaData.getPgpConfigSupplement()) {
            out.println("pgp field: " + field.getKey() + " " + field.getName() + " default=" + field.getDefaultValue());
        }
        for (PropertyConfigItem item : metaData.getPropertyConfig().getAllPropertyConfigItems()) {
            out.println("config: " + item.getKey() + " " + item.getName() + " = " + item.getCurrentValue());
            if (item.isAccNo()) {
                for (String key : new TreeSet<>(settings.stringPropertyNames())) {
                    if (key.startsWith(item.getKey() + ".")) {
                        out.println("config: " + key + " = " + item.getCurrentValueWithObjectID(key.substring(item.getKey().length() + 1)));
                    }
                }
            }
        }
        services.forEach(service -> out.println("service: " + service.getClass().getName()));
        out.println("batch id creator: " + batchSeqIDCreator.getClass().getName());
        out.println("detail id creator: " + detailSeqIDCreator.getClass().getName());
        handlers.forEach(handler -> out.println("handler: " + handler.getClass().getName()));
        out.println("multi-currency details: " + metaData.isDetailSupportMultiCurrency());
    }

    /**
     * Routes each payment, groups them by implementation and package key, cuts the groups into
     * batches of the implementation's size, numbers them and hands each batch to its implementation.
     */
    private void pay(File file) throws Exception {
        List<PaymentInfo> payments = Store.MAPPER.readValue(file, new TypeReference<List<PaymentInfo>>() {
        });
        IPretreat pretreat = service(IPretreat.class);
        Map<String, List<PaymentInfo>> groups = new LinkedHashMap<>();
        for (int i = 0; i < payments.size(); i++) {
            PaymentInfo payment = payments.get(i);
            try {
                pretreat.appendData(payment);
            } catch (RuntimeException e) {
                out.println("payment " + (i + 1) + " refused: " + e.getMessage());
                continue;
            }
            groups.computeIfAbsent(payment.getImplClassName() + " " + payment.getPackageKey(), key -> new ArrayList<>()).add(payment);
        }
        for (List<PaymentInfo> group : groups.values()) {
            IPay pay = (IPay) service(group.get(0).getImplClassName());
            for (List<PaymentInfo> batch : Lists.partition(group, pay.getBatchSize())) {
                String batchId = batchSeqIDCreator.getBankBatchSeqID();
                for (PaymentInfo payment : batch) {
                    payment.setBankBatchSeqID(batchId);
                    payment.setBankDetailSeqID(detailSeqIDCreator.getBankDetailSeqID(payment));
                }
                try {
                    List<PaymentInfo> sent = pay.doBiz(new BankPayRequest(new ArrayList<>(batch))).getPaymentInfos();
                    paymentRepository.save(sent);
                    sent.forEach(this::print);
                } catch (RuntimeException e) {
                    out.println("batch " + batchId + " failed: " + e.getMessage());
                }
            }
        }
    }

    private void receive(List<File> files) {
        List<OverseaDetail> details = new ArrayList<>();
        List<PaymentInfo> payments = new ArrayList<>();
        List<OverseaBalance> balances = new ArrayList<>();
        for (AbstractBizHandler handler : handlers) {
            handler.initContext(EBContext.getContext());
            handler.handle(files, details, payments, balances);
        }
        for (OverseaDetail d : details) {
            out.println("detail: " + d.getNumber() + " " + d.getTxDate() + " " + d.getCordFlag() + " " + d.getTxAmt() + " " + d.getCurrency()
                    + " balance " + d.getBalance() + " ref " + d.getExtField1() + " type " + d.getTransType() + " payid " + d.getPayid()
                    + " charge " + d.getExtField3() + " | " + d.getBenefitAccName() + " | " + d.getExplanation());
        }
        for (OverseaBalance b : balances) {
            out.println("balance: " + b.getNumber() + " " + b.getCurrency() + " current " + b.getCurrentBalance() + " available "
                    + b.getAvailableBalance() + " last day " + b.getLastDayBalance() + " at " + b.getBalanceDate());
        }
        payments.forEach(this::print);
    }

    private void balance(String accNo, String currency) {
        for (BalanceInfo b : service(IBalance.class).balance(new BankBalanceRequest(new BankAcnt(accNo), currency)).getBalances()) {
            out.println("balance: " + b.getBankAcnt().getAccNo() + " " + b.getBankCurrency() + " current " + b.getCurrentBalance()
                    + " available " + b.getAvailableBalance() + " last day " + b.getLastDayAvlBalance() + " at " + b.getBalanceDateTime()
                    + (b.getError() == null ? "" : " error " + b.getError()));
        }
    }

    /**
     * A range that ends before today is history (hisDetail), else it reaches today (detail).
     */
    private void detail(String accNo, String currency, LocalDate from, LocalDate to) {
        BankDetailRequest request = new BankDetailRequest(new BankAcnt(accNo), currency, from, to);
        List<DetailInfo> details = to.isBefore(LocalDate.now())
                ? service(IHisDetail.class).hisDetail(request).getDetails()
                : service(IDetail.class).detail(request).getDetails();
        for (DetailInfo d : details) {
            out.println("detail: " + d.getAccNo() + " " + d.getTransDate() + " credit " + d.getCreditAmount() + " debit " + d.getDebitAmount()
                    + " " + d.getCurrency() + " balance " + d.getBalance() + " ref " + d.getPayBankDetailSeqID()
                    + " | " + d.getOppAccName() + " | " + d.getExplanation());
        }
    }

    /**
     * Every stored SUBMITED payment goes to its query implementation, in batches of its size.
     */
    private void query() {
        Map<String, List<PaymentInfo>> groups = new LinkedHashMap<>();
        for (PaymentInfo payment : paymentRepository.findAll()) {
            if (Integer.valueOf(PaymentState.SUBMITED.getId()).equals(payment.getStatus())) {
                String queryName = payment.getQueryImplClassName() != null ? payment.getQueryImplClassName()
                        : ((IPay) service(payment.getImplClassName())).defaultQueryClass().getName();
                groups.computeIfAbsent(queryName, key -> new ArrayList<>()).add(payment);
            }
        }
        for (Map.Entry<String, List<PaymentInfo>> group : groups.entrySet()) {
            IQueryPay queryPay = (IQueryPay) service(group.getKey());
            for (List<PaymentInfo> batch : Lists.partition(group.getValue(), queryPay.getBatchSize())) {
                List<PaymentInfo> queried = queryPay.queryPay(new BankPayRequest(new ArrayList<>(batch))).getPaymentInfos();
                paymentRepository.save(queried);
                queried.forEach(this::print);
            }
        }
    }

    private void print(PaymentInfo p) {
        String state = Arrays.stream(PaymentState.values()).filter(s -> Integer.valueOf(s.getId()).equals(p.getStatus()))
                .map(Enum::name).findFirst().orElse(String.valueOf(p.getStatus()));
        out.println("payment: " + p.getBankDetailSeqID() + " batch " + p.getBankBatchSeqID() + " " + state + " "
                + p.getImplClassName() + " | " + p.getStatusMsg() + " | " + p.getBankStatus() + " " + p.getBankMsg());
    }

    private <T> T service(Class<T> type) {
        return services.stream().filter(type::isInstance).map(type::cast).findFirst()
                .orElseThrow(() -> new IllegalStateException("no registered " + type.getName()));
    }

    private IBankService service(String className) {
        return services.stream().filter(s -> s.getClass().getName().equals(className)).findFirst()
                .orElseThrow(() -> new IllegalStateException("not registered: " + className));
    }

    private static <T> T create(Class<T> type) throws ReflectiveOperationException {
        return type.getDeclaredConstructor().newInstance();
    }
}
