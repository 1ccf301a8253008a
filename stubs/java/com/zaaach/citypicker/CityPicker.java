// Stand-in for CityPicker (com.zaaach.citypicker): a plain list over the activity's content (a fragment added
// through the given FragmentManager) with the located city first, then the cities the place list stubs/places.tsv
// knows. Tapping a city hands it to the app's OnPickListener and closes the list; tapping the located-city row asks
// the listener to locate again (locateComplete then updates that row). No animation, no hot cities, no search box.
package com.zaaach.citypicker;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.LocatedCity;

import java.util.ArrayList;
import java.util.List;

public class CityPicker {

    private static CityPicker instance;

    private FragmentManager fragmentManager;
    private LocatedCity locatedCity;
    private OnPickListener listener;
    private PickerFragment shown;

    public static CityPicker getInstance() {
        if (instance == null) {
            instance = new CityPicker();
        }
        return instance;
    }

    public CityPicker setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public CityPicker enableAnimation(boolean enable) {
        return this;
    }

    /**
     * The layout type is ignored here.
     */
    public CityPicker setLayoutType(int type) {
        return this;
    }

    public CityPicker setAnimationStyle(int style) {
        return this;
    }

    public CityPicker setLocatedCity(LocatedCity city) {
        locatedCity = city;
        return this;
    }

    public CityPicker setHotCities(List<City> cities) {
        return this;
    }

    public CityPicker setOnPickListener(OnPickListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        shown = new PickerFragment();
        shown.picker = this;
        fragmentManager.beginTransaction().add(android.R.id.content, shown).commit();
    }

    /** 重新定位完成：更新定位城市一行 */
    public void locateComplete(LocatedCity city, int state) {
        // The state is ignored, unlike the library, where a failed state shows a failure text;
        // here a null city leaves the row on its locating text.
        locatedCity = city;
        if (shown != null) {
            shown.refresh();
        }
    }

    /** 列表：定位城市，然后地点表里的城市（去掉“市”） */
    List<City> cities() {
        List<City> list = new ArrayList<>();
        list.add(locatedCity);
        List<String> names = new ArrayList<>();
        for (String[] p : SuggestionSearch.placeList()) {
            String name = p[0].endsWith("市") ? p[0].substring(0, p[0].length() - 1) : p[0];
            if (!names.contains(name)) {
                names.add(name);
                // Province repeats the name and the code is empty, where the library's cities
                // carry their own province and code.
                list.add(new City(name, name, ""));
            }
        }
        return list;
    }

    /** 盖在界面上的城市列表 */
    public static class PickerFragment extends Fragment {

        CityPicker picker;
        private ArrayAdapter<String> adapter;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ListView list = new ListView(getActivity());
            list.setBackgroundColor(Color.WHITE);
            adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
            list.setAdapter(adapter);
            refresh();
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    City city = picker.cities().get(position);
                    if (position == 0 && city == null) {
                        picker.listener.onLocate();
                        return;
                    }
                    getFragmentManager().beginTransaction().remove(PickerFragment.this).commit();
                    picker.shown = null;
                    picker.listener.onPick(position, city);
                }
            });
            return list;
        }

        void refresh() {
            if (adapter == null) {
                return;
            }
            adapter.clear();
            for (City c : picker.cities()) {
                adapter.add(c == null ? "定位中..." : c.getName());
            }
        }
    }
}
