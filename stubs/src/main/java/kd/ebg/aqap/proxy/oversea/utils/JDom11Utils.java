// Stand-in for the host: XML children and texts that must be there.
package kd.ebg.aqap.proxy.oversea.utils;

import org.jdom2.Element;
import org.jdom2.Namespace;

public class JDom11Utils {
    public static Element getUnNullChildElement(Element parent, String name, Namespace ns) {
        Element child = parent.getChild(name, ns);
        if (child == null) {
            throw new IllegalArgumentException(String.format("%s has no child %s.", parent.getName(), name));
        }
        return child;
    }

    public static String getUnNuLLChildText(Element parent, String name, Namespace ns) {
        return getUnNullChildElement(parent, name, ns).getText();
    }
}
