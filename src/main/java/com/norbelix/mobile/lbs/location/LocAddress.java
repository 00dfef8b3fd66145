/*
 * Holds the five address parts of a location fix, built only through fromJson from the location
 * service's result object. All fields are final, so an address never changes once it is made.
 */
package com.norbelix.mobile.lbs.location;

import org.json.JSONObject;

/** The address of a fix, as the location service's result gives it. */
public final class LocAddress {
    public final String country;
    public final String province;
    public final String city;
    public final String district;
    public final String street;

    private LocAddress(String country, String province, String city, String district, String street) {
        this.country = country;
        this.province = province;
        this.city = city;
        this.district = district;
        this.street = street;
    }

    static LocAddress fromJson(JSONObject result) {
        // A missing key yields optString's fallback rather than an exception.
        return new LocAddress(result.optString("country"), result.optString("province"), result.optString("city"),
                result.optString("district"), result.optString("street"));
    }

    @Override
    public String toString() {
        // The parts are joined with single spaces from country to street, blank parts included.
        return country + " " + province + " " + city + " " + district + " " + street;
    }
}
