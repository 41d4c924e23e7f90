// Stand-in for the host: SWIFT field 64, handed on to Prowide's Field64.
package kd.ebg.aqap.proxy.swift.model.field;

import java.math.BigDecimal;

public class Field64 extends SwiftField {
    public Field64(String value) {
        super(new com.prowidesoftware.swift.model.field.Field64(value));
    }

    public BigDecimal getComponent4AsBigDecimal() {
        return amount(4);
    }
}
