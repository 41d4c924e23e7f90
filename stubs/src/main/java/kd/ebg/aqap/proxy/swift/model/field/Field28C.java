// Stand-in for the host: SWIFT field 28C, handed on to Prowide's Field28C.
package kd.ebg.aqap.proxy.swift.model.field;

public class Field28C extends SwiftField {
    public Field28C(String value) {
        super(new com.prowidesoftware.swift.model.field.Field28C(value));
    }
}
