/*
 * Streams the raw resource line by line as UTF-8, turns each well-formed line into a Province,
 * City or Country model according to its level, and inserts it using the DatabaseWrapper that
 * migrate receives. The stream is closed in a finally block whether reading finishes or fails.
 */
package com.welritor.haituncun.interation.form.address.model;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.migration.BaseMigration;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.welritor.haituncun.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Fills the region tables when the region database is created, from res/raw/region.txt (lines
 * "id,name,parent_id,level", level 1 province, 2 city, 3 district), each row inserted through its
 * table's adapter.
 */
public class RegionMigration extends BaseMigration {

    private static final int LEVEL_PROVINCE = 1;
    private static final int LEVEL_CITY = 2;
    private static final int LEVEL_DISTRICT = 3;

    @Override
    public void migrate(DatabaseWrapper database) {
        InputStream in = FlowManager.getContext().getResources().openRawResource(R.raw.region);
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // A blank line splits into one empty field, and any line without exactly four
                // fields is skipped; for example "12,Name,3,2" gives id 12, parent 3 and level 2,
                // which is a City row.
                String[] parts = line.trim().split(",");
                if (parts.length != 4) {
                    continue;
                }
                // Integer.parseInt throws NumberFormatException on a non-numeric field; only
                // IOException is caught below, so that exception leaves migrate.
                int id = Integer.parseInt(parts[0].trim());
                String name = parts[1].trim();
                int parentId = Integer.parseInt(parts[2].trim());
                int level = Integer.parseInt(parts[3].trim());
                // A level other than 1, 2 or 3 matches no branch, and the line adds nothing.
                if (level == LEVEL_PROVINCE) {
                    Province province = new Province();
                    province.id = id;
                    province.name = name;
                    province.parent_id = parentId;
                    province.level = level;
                    FlowManager.getModelAdapter(Province.class).insert(province, database);
                } else if (level == LEVEL_CITY) {
                    City city = new City();
                    city.id = id;
                    city.name = name;
                    city.parent_id = parentId;
                    city.level = level;
                    FlowManager.getModelAdapter(City.class).insert(city, database);
                } else if (level == LEVEL_DISTRICT) {
                    Country district = new Country();
                    district.id = id;
                    district.name = name;
                    district.parent_id = parentId;
                    district.level = level;
                    FlowManager.getModelAdapter(Country.class).insert(district, database);
                }
            }
        } catch (IOException e) {
            // An IOException ends the loop; it is printed and not rethrown, so migrate returns
            // normally.
            e.printStackTrace();
        } finally {
            try {
                // Only the raw stream is closed, because the readers wrapping it hold no other
                // resource; a failure to close is ignored.
                in.close();
            } catch (IOException ignored) {
            }
        }
    }
}
