// Stand-in for the host: SWIFT field 86, handed on to Prowide's Field86.
package kd.ebg.aqap.proxy.swift.model.field;

import java.util.List;

public class Field86 extends SwiftField {
    public Field86(String value) {
        super(new com.prowidesoftware.swift.model.field.Field86(value));
    }

    /**
     * The six narrative lines, null where absent.
     */
    public List<String> getComponents() {
        return field.getComponents();
    }
}
