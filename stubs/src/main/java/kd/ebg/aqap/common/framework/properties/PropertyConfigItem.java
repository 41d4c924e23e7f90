// Stand-in for the host: one configuration item, read from the bank parameters.
package kd.ebg.aqap.common.framework.properties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;

public class PropertyConfigItem {
    private String key;
    private MultiLangEnumBridge mlName;
    private List<MultiLangEnumBridge> mlDesc;
    private boolean accNo;
    private List<String> defaultValues = new ArrayList<>();

    public static Builder builder() {
        return new Builder();
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return mlName.loadKDString();
    }

    public boolean isAccNo() {
        return accNo;
    }

    /**
     * The global value, else the first default; null when neither is set.
     */
    public String getCurrentValue() {
        return valueOrDefault(RequestContextUtils.getBankParameterValue(key));
    }

    /**
     * The value of the account (KEY.accNo), else the first default.
     */
    public String getCurrentValueWithObjectID(String objectID) {
        return valueOrDefault(RequestContextUtils.getBankParameterValue(key + "." + objectID));
    }

    public List<String> getCurrentValuesWithObjectID(String objectID) {
        String value = getCurrentValueWithObjectID(objectID);
        return value == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(value.split(",")));
    }

    private String valueOrDefault(String value) {
        if (value != null) {
            return value;
        }
        return defaultValues.isEmpty() ? null : defaultValues.get(0);
    }

    public static class Builder {
        private final PropertyConfigItem item = new PropertyConfigItem();

        public Builder key(String key) {
            item.key = key;
            return this;
        }

        public Builder mlName(MultiLangEnumBridge mlName) {
            item.mlName = mlName;
            return this;
        }

        public Builder mlDesc(List<MultiLangEnumBridge> mlDesc) {
            item.mlDesc = mlDesc;
            return this;
        }

        public Builder isAccNo(boolean accNo) {
            item.accNo = accNo;
            return this;
        }

        public Builder defaultValues(List<String> defaultValues) {
            item.defaultValues = defaultValues;
            return this;
        }

        public PropertyConfigItem build() {
            return item;
        }
    }
}
