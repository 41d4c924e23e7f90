// Stand-in for the host: SWIFT field 62F, handed on to Prowide's Field62F.
package kd.ebg.aqap.proxy.swift.model.field;

import java.math.BigDecimal;
import java.util.Calendar;

public class Field62F extends SwiftField {
    public Field62F(String value) {
        super(new com.prowidesoftware.swift.model.field.Field62F(value));
    }

    public Calendar getComponent2AsCalendar() {
        return date(2);
    }

    public BigDecimal getComponent4AsBigDecimal() {
        return amount(4);
    }
}
