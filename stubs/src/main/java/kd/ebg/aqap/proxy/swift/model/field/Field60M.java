// Stand-in for the host: SWIFT field 60M, handed on to Prowide's Field60M.
package kd.ebg.aqap.proxy.swift.model.field;

public class Field60M extends OpeningBalanceField {
    public Field60M(String value) {
        super(new com.prowidesoftware.swift.model.field.Field60M(value));
    }
}
