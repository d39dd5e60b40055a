/*
 * Two-pane category browser. fetchData loads the category tree as a raw string, and onResult
 * parses it with CategoryData.parse and shows it. The left ListView lists top-level categories.
 * Picking one flattens its second-level groups into items, which the right grid's adapter and span
 * lookup both read; each group gives a full-width title row followed by its third-level entries.
 * selectedIndex survives new results, so a reload reselects the same row, and tapping an entry
 * opens CategoryListActivity with its id.
 */
package com.welritor.haituncun.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welritor.haituncun.R;
import com.welritor.haituncun.activity.CategoryListActivity;
import com.welritor.haituncun.entity.CategoryData;
import com.welritor.haituncun.entity.CategoryData.OneLevel;
import com.welritor.haituncun.entity.CategoryData.ThreeLevel;
import com.welritor.haituncun.entity.CategoryData.TwoLevel;
import com.welritor.haituncun.entity.DataResult;
import com.welritor.haituncun.listing.SingleDataSource;
import com.welritor.haituncun.net.ApiRequests;
import com.welritor.haituncun.util.DisplayUtils;
import com.welritor.haituncun.util.GlideHelper;

import java.util.ArrayList;
import java.util.List;

public class CategoryListFragment extends BaseFragment implements SingleDataSource<String> {

    /**
     * Rebuilt on every result, because CategoryMenuAdapter reads the top-level list only once, in
     * its constructor.
     */
    private BaseAdapter leftAdapter;
    private RecyclerView.Adapter rightAdapter;

    private ListView categoryListView;
    private RecyclerView contentRecyclerView;

    /**
     * Flattened rows of the selected top-level category. The grid adapter and span lookup read it
     * by position, so each change must be followed by notifyDataSetChanged.
     */
    private List<ThreeLevel> items;

    /**
     * Taken in onCreate, which runs before onCreateView, so both adapters can use it.
     */
    private LayoutInflater inflater;

    private CategoryData categoryData;

    /**
     * Starts at 0. selectCategory sets it, and the left adapter reads it to highlight the chosen
     * row.
     */
    private int selectedIndex;

    public static CategoryListFragment newInstance() {
        CategoryListFragment fragment = new CategoryListFragment();
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_category_list;
    }

    @Override
    public boolean onResult(DataResult<String> result) {
        boolean success = false;
        // Only status 200 counts; the raw string is parsed here rather than by the request.
        if (result.getStatus() == 200) {
            success = true;
            CategoryData categories = CategoryData.parse(result.getData());
            showCategories(categories);
        }
        return success;
    }

    @Override
    protected void initViews(View root) {
        super.initViews(root);
        categoryListView = root.findViewById(R.id.lv_category);
        contentRecyclerView = root.findViewById(R.id.rv_content);

        // Created before the grid adapter and span lookup that read it, so the grid starts with
        // zero rows.
        items = new ArrayList<>();

        rightAdapter = new CategoryGridAdapter();
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        // Title rows span the whole row, items take one column
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            // With three columns, rows [title, a, b, c, d] lay out as the title alone on one row,
            // then a, b, c, then d starting a new row.
            @Override
            public int getSpanSize(int position) {
                return items.get(position).isTitle() ? 3 : 1;
            }
        });
        contentRecyclerView.setLayoutManager(manager);
        contentRecyclerView.setAdapter(rightAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = getActivity().getLayoutInflater();
    }

    private void showCategories(CategoryData categories) {
        categoryData = categories;

        leftAdapter = new CategoryMenuAdapter();
        categoryListView.setAdapter(leftAdapter);
        List<OneLevel> levels = categoryData.getCategoryData();
        // With no top-level categories the grid is emptied and nothing is selected, so
        // selectCategory never indexes an empty list.
        if (levels == null || levels.isEmpty()) {
            items.clear();
            rightAdapter.notifyDataSetChanged();
            return;
        }
        // Reuses the earlier selection, which is 0 on the first result.
        selectCategory(selectedIndex);
    }

    private void selectCategory(int position) {
        items.clear();
        selectedIndex = position;

        List<TwoLevel> levels = categoryData.getCategoryData().get(position)
                .getData(categoryData);
        // Example: group A with children a1, a2 and group B with null data give items [A title,
        // a1, a2, B title], four rows.
        for (TwoLevel level : levels) {
            // The title row is a bare ThreeLevel carrying only the group name; view type and span
            // size for every row come from isTitle().
            ThreeLevel titleData = new ThreeLevel();
            titleData.setName(level.getName());
            items.add(titleData);
            if (level.getData() != null) {
                items.addAll(level.getData());
            }
        }
        rightAdapter.notifyDataSetChanged();
        // The left list is redrawn too, so the highlight moves to the new selectedIndex.
        leftAdapter.notifyDataSetChanged();
        // Each switch starts the grid at its first row.
        contentRecyclerView.scrollToPosition(0);
    }

    @Override
    public DataResult<String> fetchData() {
        // Requested as a plain String; parsing into CategoryData happens in onResult.
        return ApiRequests.productCategory().execute(String.class);
    }

    @Override
    public void onLoadStart() {

    }

    private class CategoryMenuAdapter extends BaseAdapter {

        /**
         * Snapshot of categoryData's top-level list, taken at construction.
         */
        private List<OneLevel> levels;

        private int leftItemHeight;

        public CategoryMenuAdapter() {
            levels = categoryData.getCategoryData();
            // Every left row is fixed at 54 dp, applied when the row is first inflated.
            leftItemHeight = DisplayUtils.dp2px(54.0F);
        }

        @Override
        public int getCount() {
            return levels == null ? 0 : levels.size();
        }

        @Override
        public Object getItem(int position) {
            return levels.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflated with no parent, so the row's width and height are set just below.
                convertView = inflater.inflate(R.layout.item_category_left, null);
                convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        leftItemHeight));
            }

            OneLevel item = levels.get(position);
            TextView nameView = convertView.findViewById(R.id.tv_name);
            View indicatorView = convertView.findViewById(R.id.indicator);
            nameView.setText(item.getName());

            // The selected row gets blue text, a white background and a visible indicator. Other
            // rows reset all three, since a recycled row may still carry the selected styling.
            if (position == selectedIndex) {
                nameView.setTextColor(getResources().getColor(R.color.text_blue));
                convertView.setBackgroundResource(R.color.white);
                indicatorView.setVisibility(View.VISIBLE);
            } else {
                nameView.setTextColor(getResources().getColor(R.color.black));
                convertView.setBackgroundResource(R.color.transparent);
                indicatorView.setVisibility(View.GONE);
            }
            // A new listener on each bind, because a recycled row may now stand for another
            // position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectCategory(position);
                }
            });
            return convertView;
        }
    }

    private class CategoryGridAdapter extends RecyclerView.Adapter {

        private int itemSize;
        private int itemMargin;

        public CategoryGridAdapter() {
            itemMargin = DisplayUtils.dp2px(6.0F);

            // Three quarters of the screen width, divided before multiplying; for example, 1080 px
            // gives 810.
            int screenWidth = DisplayUtils.getScreenWidth() / 4 * 3;
            int contentMargin = DisplayUtils.dp2px(10.0F);

            // Example: at 810 px, with dp2px(6) = 18 and dp2px(10) = 30, itemSize = (810 - 54 -
            // 30) / 3 = 242 px.
            itemSize = (screenWidth - itemMargin * 3 - contentMargin) / 3;
            // Halved because every cell gets this margin on all four sides, so two neighbours end
            // up 9 + 9 = 18 px apart in the example.
            itemMargin = itemMargin / 2;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // 0 marks title rows and 1 marks entries; inflateHolder picks the layout from these
            // two values.
            return items.get(position).isTitle() ? 0 : 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((CategoryViewHolder) holder, position);
        }

        public void bindHolder(CategoryViewHolder holder, int position) {
            final ThreeLevel item = items.get(position);
            holder.name.setText(item.getName());

            // Title rows get only their name. Entries also get margins, a square avatar of
            // itemSize, an image and a click handler.
            if (!item.isTitle()) {
                RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(itemMargin, itemMargin, itemMargin, itemMargin);
                holder.itemView.setLayoutParams(params);

                LinearLayout.LayoutParams avatarParams = new LinearLayout.LayoutParams(itemSize, itemSize);
                holder.avatar.setLayoutParams(avatarParams);

                // load image
                GlideHelper.loadBackground(getActivity(), item.getSrc(), holder.avatar);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CategoryListActivity.start(getActivity(), item.getId());
                    }
                });
            }
        }

        public CategoryViewHolder inflateHolder(ViewGroup parent, int viewType) {
            boolean isTitle = viewType == 0;
            int layoutRes = isTitle ? R.layout.item_category_title : R.layout.item_category;
            View convertView = inflater.inflate(layoutRes, null);
            return new CategoryViewHolder(convertView, isTitle);
        }
    }

    private static class CategoryViewHolder extends RecyclerView.ViewHolder {

        // 图片
        public ImageView avatar;
        // 名称
        public TextView name;

        /**
         * avatar stays null for title rows, whose layout is not searched for it; bindHolder
         * touches avatar only for entries.
         */
        public CategoryViewHolder(View itemView, boolean isTitle) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_name);
            if (!isTitle) {
                avatar = itemView.findViewById(R.id.iv_avatar);
            }
        }
    }
}
