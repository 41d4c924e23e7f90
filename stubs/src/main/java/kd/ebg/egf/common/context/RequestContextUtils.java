// Stand-in for the host: the current request's bank parameters and charset.
package kd.ebg.egf.common.context;

public class RequestContextUtils {
    public static String getBankParameterValue(String key) {
        return EBContext.getContext().getBankParameters().getProperty(key);
    }

    public static String getCharset() {
        return EBContext.getContext().getCharset();
    }
}
