// Stand-in for the host: SWIFT field 60F, handed on to Prowide's Field60F.
package kd.ebg.aqap.proxy.swift.model.field;

public class Field60F extends OpeningBalanceField {
    public Field60F(String value) {
        super(new com.prowidesoftware.swift.model.field.Field60F(value));
    }
}
