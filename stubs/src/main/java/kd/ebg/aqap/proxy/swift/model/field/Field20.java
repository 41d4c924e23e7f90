// Stand-in for the host: SWIFT field 20, handed on to Prowide's Field20.
package kd.ebg.aqap.proxy.swift.model.field;

public class Field20 extends SwiftField {
    public Field20(String value) {
        super(new com.prowidesoftware.swift.model.field.Field20(value));
    }
}
