/*
 * Keeps one ListView and its String adapter in step with a parallel list of model rows, and
 * refills both from a DBFlow query each time the level changes. Picks are stored on the way down:
 * the picked province narrows the cities by parent_id, the picked city narrows the districts, and
 * a district pick reports all three to the listener.
 */
package com.welritor.haituncun.interation.form.address.view.local;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.welritor.haituncun.R;
import com.welritor.haituncun.interation.form.address.model.City;
import com.welritor.haituncun.interation.form.address.model.City_Table;
import com.welritor.haituncun.interation.form.address.model.Country;
import com.welritor.haituncun.interation.form.address.model.Country_Table;
import com.welritor.haituncun.interation.form.address.model.Province;

import java.util.ArrayList;
import java.util.List;

/**
 * Province, then city, then district picker over the region database's Province, City and
 * Country tables (filled from res/raw/region.txt when the database is created). Back steps up one
 * level.
 */
public class AddressAreaDialog extends Dialog implements AdapterView.OnItemClickListener {

    private static final int LEVEL_PROVINCE = 1;
    private static final int LEVEL_CITY = 2;
    private static final int LEVEL_DISTRICT = 3;

    /**
     * May stay null; in that case a district pick just closes the dialog.
     */
    private AreaSelectListener areaSelectListener;
    private TextView titleText;
    private ListView areaList;
    private ArrayAdapter<String> adapter;

    /**
     * The current step, always one of the three LEVEL constants.
     */
    private int level = LEVEL_PROVINCE;
    /**
     * Set on a province pick and kept when the user goes back, so the city list can be rebuilt
     * from it.
     */
    private Province selectedProvince;
    private City selectedCity;
    /**
     * The rows now on screen, of the current level.
     */
    private final List<Object> shown = new ArrayList<>();

    public AddressAreaDialog(Activity activity) {
        super(activity);
    }

    public void setAreaSelectListener(AreaSelectListener listener) {
        this.areaSelectListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_area_dialog);
        titleText = findViewById(R.id.area_title);
        areaList = findViewById(R.id.area_list);
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        areaList.setAdapter(adapter);
        areaList.setOnItemClickListener(this);
        showLevel(LEVEL_PROVINCE);
    }

    /**
     * Rebuilds the title and the rows for newLevel. The city level needs selectedProvince and the
     * district level also needs selectedCity; onItemClick sets each one before it asks for that
     * level.
     */
    private void showLevel(int newLevel) {
        level = newLevel;
        // Cleared together with the adapter below, so index i in shown is always the row named at
        // position i in the list.
        shown.clear();
        List<String> names = new ArrayList<>();
        if (level == LEVEL_PROVINCE) {
            titleText.setText(R.string.area_pick_province);
            for (Province province : SQLite.select().from(Province.class).queryList()) {
                shown.add(province);
                names.add(province.name);
            }
        } else if (level == LEVEL_CITY) {
            titleText.setText(selectedProvince.name);
            for (City city : SQLite.select().from(City.class)
                    .where(City_Table.parent_id.eq(selectedProvince.id)).queryList()) {
                shown.add(city);
                names.add(city.name);
            }
        } else {
            titleText.setText(selectedProvince.name + " " + selectedCity.name);
            for (Country district : SQLite.select().from(Country.class)
                    .where(Country_Table.parent_id.eq(selectedCity.id)).queryList()) {
                shown.add(district);
                names.add(district.name);
            }
        }
        // The adapter's contents are swapped in place, so the ListView keeps the same adapter
        // across all levels.
        adapter.clear();
        adapter.addAll(names);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position maps straight into shown, because both lists were filled in the same order.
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
        // Back from the districts rebuilds the city list from the kept province, back from the
        // cities returns to the provinces, and at the provinces the default back handling runs.
        if (level == LEVEL_DISTRICT) {
            showLevel(LEVEL_CITY);
        } else if (level == LEVEL_CITY) {
            showLevel(LEVEL_PROVINCE);
        } else {
            super.onBackPressed();
        }
    }
}
