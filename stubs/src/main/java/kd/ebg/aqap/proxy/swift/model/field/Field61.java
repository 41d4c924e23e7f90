// Stand-in for the host: SWIFT field 61, handed on to Prowide's Field61. Prowide numbers it in ten
// components; the host reads it in nine, with the transaction type and identification code as one.
package kd.ebg.aqap.proxy.swift.model.field;

import java.math.BigDecimal;

public class Field61 extends SwiftField {
    public Field61(String value) {
        super(new com.prowidesoftware.swift.model.field.Field61(value));
    }

    /**
     * The entry date, MMDD.
     */
    public String getComponent2() {
        return component(2);
    }

    /**
     * The debit/credit mark: C, D, RC, RD, EC or ED.
     */
    public String getComponent3() {
        return component(3);
    }

    public String getComponent5() {
        return component(5);
    }

    public BigDecimal getComponent5AsBigDecimal() {
        return amount(5);
    }

    /**
     * The transaction type and identification code together, such as NTRF.
     */
    public String getComponent6() {
        return component(6) == null ? null : component(6) + component(7);
    }

    /**
     * The reference for the account owner.
     */
    public String getComponent7() {
        return component(8);
    }

    /**
     * "//" and the reference of the account servicing institution.
     */
    public String getComponent8() {
        return component(9) == null ? null : "//" + component(9);
    }

    /**
     * The supplementary details.
     */
    public String getComponent9() {
        return component(10);
    }
}
