/*
 * Shows every brand in a fast-scrolling indexable list grouped by initial, with a tap on a brand
 * opening its goods list. As a SingleDataSource, fetchData requests all brands. onResult passes a
 * successful result to loadBrands, which regroups the brands and pushes the rows into the adapter.
 * The activity and its inner BrandAdapter share the indexables list. initContentView must
 * therefore create that list and the adapter before any result arrives. onShow opens the search
 * screen.
 */
package com.welritor.haituncun.activity;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.welritor.haituncun.R;
import com.welritor.haituncun.entity.Brand;
import com.welritor.haituncun.entity.DataResult;
import com.welritor.haituncun.entity.Indexable;
import com.welritor.haituncun.listing.SingleDataSource;
import com.welritor.haituncun.listing.TitleBarController;
import com.welritor.haituncun.net.ApiRequests;
import com.welritor.haituncun.util.BrandIndexUtils;
import com.welritor.haituncun.util.CommonUtils;
import com.welritor.haituncun.view.listview.IndexableListView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class BrandListActivity extends BaseTitleBarActivity implements SingleDataSource<List<Brand>> {

    // the indexable list view
    private IndexableListView listView;
    // the list data
    private List<Indexable> indexables;
    // the list's adapter
    private BrandAdapter adapter;

    @Override
    protected void setupTitleBar(TitleBarController toolbarController, Resources resources) {
        super.setupTitleBar(toolbarController, resources);

        toolbarController.setTitleText(getString(R.string.all_brand), resources.getColor(R.color.black));
        toolbarController.setLeftText(R.drawable.back_black, null, 0);
        toolbarController.setRightText(R.drawable.search_nav_black, null, 0);
    }

    /**
     * Only status 200 loads the brands and returns true. Any other status returns false and leaves
     * the list untouched, so the rows already shown stay.
     */
    @Override
    public boolean onResult(DataResult<List<Brand>> result) {
        if (result.getStatus() == 200) {
            this.loadBrands(result.getData());
            return true;
        }
        return false;
    }

    /**
     * groupByInitial turns the flat brand list into Indexable rows with section headers. The
     * adapter copies these rows and rebuilds its section names, and then the list view is told
     * that the adapter changed.
     */
    private void loadBrands(List<Brand> list) {
        adapter.updateData(BrandIndexUtils.groupByInitial(list));
        listView.notifyAdapterChanged(adapter);
    }

    @Override
    protected String getPageName() {
        return "BrandListActivity";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_brand_list;
    }

    @Override
    protected void initContentView() {
        super.initContentView();

        this.listView = findViewById(R.id.lv_content);

        // new list data
        this.indexables = new ArrayList<Indexable>();

        // new list adapter
        this.adapter = new BrandAdapter();

        // fast scroll true
        listView.setFastScrollEnabled(true);

        // set list adapter
        listView.setAdapter(this.adapter);
    }

    @Override
    public DataResult<List<Brand>> fetchData() {
        // The anonymous TypeToken subclass keeps the generic List<Brand> type at runtime, so Gson
        // can build Brand objects rather than plain maps. The result carries the response status
        // and the parsed list.
        return ApiRequests.allBrands().execute(new TypeToken<List<Brand>>() {
        }.getType());
    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onShow() {
        // Opens SearchActivity using the app's transition helper.
        CommonUtils.startActivityWithTransition(this, SearchActivity.class);
    }

    /**
     * Brand adapter
     */
    class BrandAdapter extends BaseAdapter implements SectionIndexer {

        // brand section names
        private String[] sectionNames;
        // layout inflater
        private LayoutInflater inflater;

        /**
         * indexables must already be assigned before the adapter is built, because
         * updateData(null) iterates it. initContentView creates the list just before constructing
         * the adapter.
         */
        public BrandAdapter() {
            this.inflater = getLayoutInflater();
            this.updateData(null);
        }

        /**
         * Update list data
         *
         * @param data list data
         */
        public void updateData(List<Indexable> data) {
            // A null or empty list keeps the current rows, and only a non-empty list replaces
            // them. In both cases sectionNames is rebuilt from whatever rows are present.
            if (!CommonUtils.isEmpty(data)) {
                indexables.clear();
                indexables.addAll(data);
            }

            List<String> sections = new ArrayList<String>();

            // type 1 marks a section header
            for (Indexable indexable : indexables) {
                if (indexable.getType() == Indexable.SECTION) {
                    sections.add(indexable.getValue().getName());
                }
            }

            // sectionNames keeps the order of the headers in the list. For example, rows [A, a1,
            // B, b1] give ["A", "B"].
            sectionNames = new String[sections.size()];
            for (int i = 0; i < sections.size(); i++) {
                sectionNames[i] = sections.get(i);
            }
        }

        @Override
        public int getCount() {
            return indexables.size();
        }

        @Override
        public Object getItem(int position) {
            return indexables.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return indexables.get(position).getType();
        }

        /**
         * Scans the rows for the header whose name equals sectionNames[sectionIndex]. If none
         * matches, it retries with each earlier section and finally returns 0. With rows [A, a1,
         * B, b1] and sections ["A", "B"], index 1 matches at row 2. With duplicate names, the
         * first matching header wins.
         */
        @Override
        public int getPositionForSection(int sectionIndex) {
            String title;

            while (sectionIndex >= 0) {
                for (int i = 0; i < indexables.size(); i++) {
                    if (indexables.get(i).getType() == Indexable.SECTION) {
                        title = indexables.get(i).getValue().getName();
                        if (title.equals(sectionNames[sectionIndex])) {
                            return i;
                        }
                    }
                }

                sectionIndex--;
            }

            return 0;
        }

        @Override
        public int getSectionForPosition(int position) {
            return 0;
        }

        @Override
        public Object[] getSections() {
            return sectionNames;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView nameView;
            final Brand brand;
            int currentViewType = getItemViewType(position);

            if (convertView == null) {
                // Type 1 rows get the section header layout and all other rows get the item
                // layout. Both layouts must contain tv_name, because that view is filled below for
                // every row.
                int layoutId = currentViewType == 1 ? R.layout.indexable_section : R.layout.indexable_item;
                convertView = inflater.inflate(layoutId, null);
            }

            brand = indexables.get(position).getValue();
            nameView = convertView.findViewById(R.id.tv_name);
            nameView.setText(brand.getName());

            final int viewType = currentViewType;
            // The listener is replaced on every bind because a recycled view still holds the
            // listener of the row it showed before. Only item rows, type 0, react to a tap, and
            // they open the goods page for that brand.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (viewType == 0) {
                        CategoryBrandListActivity.start(BrandListActivity.this, brand);
                    }
                }
            });

            return convertView;
        }

    }


}
