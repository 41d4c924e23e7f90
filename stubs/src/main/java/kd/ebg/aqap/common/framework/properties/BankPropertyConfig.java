// Stand-in for the host: the configuration items of a bank version.
package kd.ebg.aqap.common.framework.properties;

import com.google.common.collect.Lists;

import java.util.List;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;

public abstract class BankPropertyConfig {
    public abstract String getBankVersionID();

    public abstract List<PropertyConfigItem> getAllPropertyConfigItems();

    /**
     * A new list of the host's common items. The flags choose among the host's optional items,
     * which are not kept here.
     */
    public List<PropertyConfigItem> getBankAddtionalPropertyConfigItems(boolean flag1, boolean flag2, boolean flag3) {
        return Lists.newArrayList(
                PropertyConfigItem.builder().key("IS_RECEIPT_CHECK")
                        .mlName(new MultiLangEnumBridge("是否检查回单", "BankPropertyConfig_0", "ebg-aqap-common"))
                        .defaultValues(Lists.newArrayList("false")).build(),
                PropertyConfigItem.builder().key("IS_AUTO_RETRY_DOWNLOAD")
                        .mlName(new MultiLangEnumBridge("是否自动重新下载", "BankPropertyConfig_1", "ebg-aqap-common"))
                        .defaultValues(Lists.newArrayList("false")).build());
    }
}
