package bio.aimee.aimee.data.models;

import bio.aimee.aimee.composites.Picker;

/**
 * A country's dialling code as offered by the mobile number picker.
 */
public class CountryCode implements Picker.PickerData {

    private final Country mCountry;

    public CountryCode(Country country) {
        mCountry = country;
    }

    /**
     * The digits only, e.g. "1"; callers add the "+".
     */
    public String getCode() {
        return mCountry.getPhoneCode();
    }

    /**
     * E.g. "+1 United States", so the list can be searched by code or by name.
     */
    @Override
    public String getDisplayText() {
        return "+" + getCode() + " " + mCountry.getName();
    }
}
