// Stand-in for the host: building and writing XML with JDOM.
package kd.ebg.egf.common.utils.xml;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

public class JDomUtils {
    public static Element createRoot(String name) {
        return new Element(name);
    }

    public static Element addChild(Element parent, String name) {
        Element child = new Element(name);
        parent.addContent(child);
        return child;
    }

    public static Element addChild(Element parent, String name, String text) {
        return addChild(parent, name).setText(text);
    }

    /**
     * The document with an XML declaration naming the charset.
     */
    public static String root2String(Element root, String charset) {
        Format format = Format.getPrettyFormat().setEncoding(charset);
        return new XMLOutputter(format).outputString(new Document(root));
    }
}
