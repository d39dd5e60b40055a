package com.welritor.haituncun.interation.form.address.view.local;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welritor.haituncun.R;
import com.welritor.haituncun.interation.form.address.model.City;
import com.welritor.haituncun.interation.form.address.model.Country;
import com.welritor.haituncun.interation.form.address.model.Province;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Province, then city, then district picker over the region list in res/raw/region.txt (lines
 * "id,name,parent_id,level", level 1 province, 2 city, 3 district). Back steps up one level.
 */
public class AddressAreaDialog extends Dialog implements AdapterView.OnItemClickListener {

    private static final int LEVEL_PROVINCE = 1;
    private static final int LEVEL_CITY = 2;
    private static final int LEVEL_DISTRICT = 3;

    private final List<Province> provinces = new ArrayList<>();
    private final List<City> cities = new ArrayList<>();
    private final List<Country> districts = new ArrayList<>();

    private AreaSelectListener areaSelectListener;
    private TextView titleText;
    private ListView areaList;
    private ArrayAdapter<String> adapter;

    private int level = LEVEL_PROVINCE;
    private Province selectedProvince;
    private City selectedCity;
    /**
     * The rows now on screen, of the current level.
     */
    private final List<Object> shown = new ArrayList<>();

    public AddressAreaDialog(Activity activity) {
        super(activity);
        loadRegions(activity);
    }

    public void setAreaSelectListener(AreaSelectListener listener) {
        this.areaSelectListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_area_dialog);
        titleText = (TextView) findViewById(R.id.area_title);
        areaList = (ListView) findViewById(R.id.area_list);
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        areaList.setAdapter(adapter);
        areaList.setOnItemClickListener(this);
        showLevel(LEVEL_PROVINCE);
    }

    private void loadRegions(Activity activity) {
        InputStream in = activity.getResources().openRawResource(R.raw.region);
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.trim().split(",");
                if (parts.length != 4) {
                    continue;
                }
                int id = Integer.parseInt(parts[0].trim());
                String name = parts[1].trim();
                int parentId = Integer.parseInt(parts[2].trim());
                int level = Integer.parseInt(parts[3].trim());
                if (level == LEVEL_PROVINCE) {
                    Province province = new Province();
                    province.id = id;
                    province.name = name;
                    province.parent_id = parentId;
                    province.level = level;
                    provinces.add(province);
                } else if (level == LEVEL_CITY) {
                    City city = new City();
                    city.id = id;
                    city.name = name;
                    city.parent_id = parentId;
                    city.level = level;
                    cities.add(city);
                } else if (level == LEVEL_DISTRICT) {
                    Country district = new Country();
                    district.id = id;
                    district.name = name;
                    district.parent_id = parentId;
                    district.level = level;
                    districts.add(district);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void showLevel(int newLevel) {
        level = newLevel;
        shown.clear();
        List<String> names = new ArrayList<>();
        if (level == LEVEL_PROVINCE) {
            titleText.setText(R.string.area_pick_province);
            for (Province province : provinces) {
                shown.add(province);
                names.add(province.name);
            }
        } else if (level == LEVEL_CITY) {
            titleText.setText(selectedProvince.name);
            for (City city : cities) {
                if (city.parent_id == selectedProvince.id) {
                    shown.add(city);
                    names.add(city.name);
                }
            }
        } else {
            titleText.setText(selectedProvince.name + " " + selectedCity.name);
            for (Country district : districts) {
                if (district.parent_id == selectedCity.id) {
                    shown.add(district);
                    names.add(district.name);
                }
            }
        }
        adapter.clear();
        adapter.addAll(names);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = shown.get(position);
        if (level == LEVEL_PROVINCE) {
            selectedProvince = (Province) item;
            showLevel(LEVEL_CITY);
        } else if (level == LEVEL_CITY) {
            selectedCity = (City) item;
            showLevel(LEVEL_DISTRICT);
        } else if (areaSelectListener != null) {
            areaSelectListener.onAreaSelected(selectedProvince, selectedCity, (Country) item);
            areaSelectListener.dismissAreaDialog();
        } else {
            dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        if (level == LEVEL_DISTRICT) {
            showLevel(LEVEL_CITY);
        } else if (level == LEVEL_CITY) {
            showLevel(LEVEL_PROVINCE);
        } else {
            super.onBackPressed();
        }
    }
}
