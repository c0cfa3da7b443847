/* Stand-in for the country picker's CountryItem (com.ak, not served by the registry). */
package com.ak.model;

public class CountryItem {
    private final String countryName;
    private final String phoneCode;
    private final Integer flagImage;
    private final String codeName;

    public CountryItem(String countryName, String phoneCode, Integer flagImage, String codeName) {
        this.countryName = countryName;
        this.phoneCode = phoneCode;
        this.flagImage = flagImage;
        this.codeName = codeName;
    }

    public String getCountryName() { return countryName; }
    public String getPhoneCode() { return phoneCode; }
    public Integer getFlagImage() { return flagImage; }
    public String getCodeName() { return codeName; }
}
