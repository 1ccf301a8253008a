// Stand-in for CityPicker's (com.zaaach.citypicker) OnPickListener: the city chosen (position in the list, the
// city), or a tap on the located-city row asking to locate again.
package com.zaaach.citypicker.adapter;

import com.zaaach.citypicker.model.City;

public interface OnPickListener {

    void onPick(int position, City data);

    void onLocate();
}
