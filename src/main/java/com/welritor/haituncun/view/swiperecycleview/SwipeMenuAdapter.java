package com.welritor.haituncun.view.swiperecycleview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter for a SwipeMenuRecyclerView. Subclasses make the row's content view (createItemView)
 * and its holder (onCreateViewHolder(View, int)); when the list's SwipeMenuCreator gives the view
 * type a menu, the content is wrapped in a swipeable row first, so the holder's itemView is that
 * row and its findViewById still finds the content's views.
 */
public abstract class SwipeMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView = createItemView(parent, viewType);
        if (parent instanceof SwipeMenuRecyclerView) {
            SwipeMenuRecyclerView recyclerView = (SwipeMenuRecyclerView) parent;
            SwipeMenuCreator creator = recyclerView.getSwipeMenuCreator();
            if (creator != null) {
                SwipeMenu leftMenu = new SwipeMenu(SwipeMenuRecyclerView.LEFT_DIRECTION);
                SwipeMenu rightMenu = new SwipeMenu(SwipeMenuRecyclerView.RIGHT_DIRECTION);
                creator.onCreateMenu(leftMenu, rightMenu, viewType);
                if (!leftMenu.getMenuItems().isEmpty() || !rightMenu.getMenuItems().isEmpty()) {
                    contentView = new SwipeMenuLayout(recyclerView, contentView, leftMenu, rightMenu);
                }
            }
        }
        return onCreateViewHolder(contentView, viewType);
    }

    public abstract View createItemView(ViewGroup parent, int viewType);

    public abstract RecyclerView.ViewHolder onCreateViewHolder(View contentView, int viewType);

    /**
     * A row goes back to the pool closed, so it is not shown open for another item.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder.itemView instanceof SwipeMenuLayout) {
            ((SwipeMenuLayout) holder.itemView).closeMenuNow();
        }
    }
}
