// Stand-in for the host: the base of its SWIFT fields, each handed on to Prowide's field of the
// same name.
package kd.ebg.aqap.proxy.swift.model.field;

import com.prowidesoftware.swift.model.field.Field;
import com.prowidesoftware.swift.utils.SwiftFormatUtils;

import java.math.BigDecimal;
import java.util.Calendar;

public abstract class SwiftField {
    protected final Field field;

    protected SwiftField(Field field) {
        this.field = field;
    }

    protected String component(int number) {
        return field.getComponent(number);
    }

    /**
     * A SWIFT amount such as "1000,50"; null when absent.
     */
    protected BigDecimal amount(int number) {
        return SwiftFormatUtils.getBigDecimal(field.getComponent(number));
    }

    /**
     * A SWIFT date YYMMDD; null when absent.
     */
    protected Calendar date(int number) {
        return SwiftFormatUtils.getDate2(field.getComponent(number));
    }

    @Override
    public String toString() {
        return field.getValue();
    }
}
