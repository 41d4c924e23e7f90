// Stand-in for the host: the ISO 3166 country table, taken from java.util.Locale.
package kd.ebg.aqap.common.utils;

import java.util.Locale;

import kd.ebg.egf.common.framework.bank.info.CountryISOCode;

public class ISOCountryUtils {
    private static final ISOCountryUtils INSTANCE = new ISOCountryUtils();

    public static ISOCountryUtils getInstance() {
        return INSTANCE;
    }

    /**
     * The country of an alpha-2 or alpha-3 code, ignoring case; null when unknown.
     */
    public CountryISOCode getCountryInfo(String code) {
        for (String country : Locale.getISOCountries()) {
            Locale locale = new Locale("", country);
            if (country.equalsIgnoreCase(code) || locale.getISO3Country().equalsIgnoreCase(code)) {
                return new CountryISOCode(country);
            }
        }
        return null;
    }

    /**
     * The country of an English name, ignoring case; null when unknown.
     */
    public CountryISOCode getCountryInfoByName(String name) {
        for (String country : Locale.getISOCountries()) {
            if (new Locale("", country).getDisplayCountry(Locale.ENGLISH).equalsIgnoreCase(name)) {
                return new CountryISOCode(country);
            }
        }
        return null;
    }
}
