// Stand-in for the host: SWIFT field 25, handed on to Prowide's Field25.
package kd.ebg.aqap.proxy.swift.model.field;

public class Field25 extends SwiftField {
    public Field25(String value) {
        super(new com.prowidesoftware.swift.model.field.Field25(value));
    }

    public String getComponent1() {
        return component(1);
    }
}
