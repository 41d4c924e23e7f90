// Stand-in for the host: a text with its resource key and bundle.
package kd.ebg.egf.common.framework.lang;

import kd.bos.dataentity.resource.ResManager;

public class MultiLangEnumBridge {
    private final String description;
    private final String key;
    private final String bundle;

    public MultiLangEnumBridge(String description, String key, String bundle) {
        this.description = description;
        this.key = key;
        this.bundle = bundle;
    }

    public String loadKDString() {
        return ResManager.loadKDString(description, key, bundle);
    }
}
