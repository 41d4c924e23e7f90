// Stand-in for the host: resource lookup without translations.
package kd.bos.dataentity.resource;

public class ResManager {
    /**
     * Returns the text itself: the host's translated bundles are not here.
     */
    public static String loadKDString(String text, String key, String bundle, Object... args) {
        return text;
    }
}
