// Stand-in for the host: SWIFT field 34F, handed on to Prowide's Field34F.
package kd.ebg.aqap.proxy.swift.model.field;

public class Field34F extends SwiftField {
    public Field34F(String value) {
        super(new com.prowidesoftware.swift.model.field.Field34F(value));
    }

    public String getComponent1() {
        return component(1);
    }
}
