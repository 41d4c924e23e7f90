// Stand-in for the host: builds login fields from their multi-language texts.
package kd.ebg.egf.common.framework.conf;

import java.util.List;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;

/**
 * The host's display flags, choice labels and field types are not kept here: only the key, the
 * name, the description and the default value.
 */
public class BankLoginConfigUtil {
    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge name, MultiLangEnumBridge desc,
                                                       String defaultValue, boolean flag1, boolean flag2) {
        return new BankLoginConfig(key, name.loadKDString(), desc.loadKDString(), defaultValue);
    }

    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge name, MultiLangEnumBridge desc,
                                                       List<MultiLangEnumBridge> labels, List<String> values, String defaultValue,
                                                       boolean flag1, boolean flag2, boolean flag3) {
        return new BankLoginConfig(key, name.loadKDString(), desc.loadKDString(), defaultValue);
    }

    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge name, String defaultValue,
                                                       boolean flag1, boolean flag2, String type) {
        return new BankLoginConfig(key, name.loadKDString(), null, defaultValue);
    }
}
