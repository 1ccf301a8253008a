// Stand-in for CityPicker's (com.zaaach.citypicker) LocatedCity: the city the device is in, shown first.
package com.zaaach.citypicker.model;

public class LocatedCity extends City {

    public LocatedCity(String name, String province, String code) {
        super(name, province, code);
    }
}
