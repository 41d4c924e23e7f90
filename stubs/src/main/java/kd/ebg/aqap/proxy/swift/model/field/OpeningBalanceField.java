// Stand-in for the host: what its opening balance fields 60F and 60M share.
package kd.ebg.aqap.proxy.swift.model.field;

import com.prowidesoftware.swift.model.field.Field;

import java.math.BigDecimal;

public abstract class OpeningBalanceField extends SwiftField {
    protected OpeningBalanceField(Field field) {
        super(field);
    }

    /**
     * The debit/credit mark, D or C.
     */
    public String getComponent1AsString() {
        return component(1);
    }

    public String getComponent3() {
        return component(3);
    }

    public BigDecimal getComponent4AsBigDecimal() {
        return amount(4);
    }
}
