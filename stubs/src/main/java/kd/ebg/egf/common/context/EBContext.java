// Stand-in for the host: the context of the current request, set by the runner.
package kd.ebg.egf.common.context;

import java.util.Properties;

public class EBContext {
    private static EBContext current;

    private final String customID;
    private final String bankVersionID;
    private final String charset;
    /**
     * The settings of bank.properties: login fields and configuration items by key.
     */
    private final Properties bankParameters;

    public EBContext(String customID, String bankVersionID, String charset, Properties bankParameters) {
        this.customID = customID;
        this.bankVersionID = bankVersionID;
        this.charset = charset;
        this.bankParameters = bankParameters;
    }

    public static EBContext getContext() {
        return current;
    }

    public static void setContext(EBContext context) {
        current = context;
    }

    public String getCustomID() {
        return customID;
    }

    public String getBankVersionID() {
        return bankVersionID;
    }

    public String getCharset() {
        return charset;
    }

    public Properties getBankParameters() {
        return bankParameters;
    }
}
