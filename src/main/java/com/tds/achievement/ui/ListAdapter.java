/*
 * Feeds a RecyclerView from a flat list of ListItemWrapper rows, each carrying its own view type.
 * setData swaps in a copy of the rows and the status pair, then redraws everything.
 * onCreateViewHolder builds a head, achievement-group or not-reached divider view for each type,
 * and onBindViewHolder pushes the row's data into it, giving groups the landscape flag and the
 * status.
 */
package com.tds.achievement.ui;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.tds.achievement.TapAchievementBean;

import java.util.ArrayList;
import java.util.List;

import androidx.recyclerview.widget.RecyclerView;

public class ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Owned by the adapter. setData copies the caller's elements into it, so later edits to the
     * caller's list are not seen until the next setData.
     */
    private List<ListItemWrapper> beanList = new ArrayList<>();
    /**
     * Passed unchanged to every achievement group on bind.
     */
    private Pair<String, String> status;
    private boolean isLandscape = false;

    public ListAdapter(boolean isLandscape) {
        this.isLandscape = isLandscape;
    }

    @Override public int getItemCount() {
        return beanList.size();
    }

    @Override public int getItemViewType(int position) {
        // Positions past the end report BEAN_TYPE_NONE.
        return beanList != null && position < beanList.size() ? beanList.get(position).itemType
                : ListItemWrapper.BEAN_TYPE_NONE;
    }

    // view types: 1 = head, 2 = item group, 3 = empty
    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The divider carries no data, so there is nothing to bind.
        switch (this.getItemViewType(position)) {
            case ListItemWrapper.BEAN_TYPE_HEAD:
                ((ListHeadViewHolder) holder).setData(beanList.get(position));
                break;
            case ListItemWrapper.BEAN_TYPE_ACHIEVEMENT_GROUP:
                ((ListItemGroupViewHolder) holder).setItemList(beanList.get(position).achievementBeanList, isLandscape, status);
                break;
        }
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int
            viewType) {
        switch (viewType) {
            case ListItemWrapper.BEAN_TYPE_HEAD:
                // The adapter's landscape flag becomes ListHeadView's second constructor argument,
                // which picks that view's orientation.
                return new ListHeadViewHolder(new ListHeadView(parent.getContext(),isLandscape));
            case ListItemWrapper.BEAN_TYPE_ACHIEVEMENT_GROUP:
                return new ListItemGroupViewHolder(new ListItemGroupView(parent.getContext()));
            case ListItemWrapper.BEAN_TYPE_NOT_REACH_DIVIDER:
                // The divider row is a ListNotReachView held by ListEmptyViewHolder, which has no
                // bind method.
                return new ListEmptyViewHolder(new ListNotReachView(parent.getContext(),isLandscape));
        }
        return null;
    }

    public void setData(List<ListItemWrapper> beanList, Pair<String, String> status) {
        this.status = status;
        this.beanList.clear();
        this.beanList.addAll(beanList);
        // Every setData call rebinds all rows, since no finer-grained change notification is sent.
        this.notifyDataSetChanged();
    }

    public static class ListItemGroupViewHolder extends RecyclerView.ViewHolder {

        public ListItemGroupViewHolder(View itemView) {
            super(itemView);
        }

        public void setItemList(List<TapAchievementBean> beanList, boolean isLandscape,
                                Pair<String, String> status) {
            ((ListItemGroupView) itemView).setData(beanList,isLandscape, status);
        }
    }

    public static class ListHeadViewHolder extends RecyclerView.ViewHolder {

        public ListHeadViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Passes the reached count, the total and the flag that decides whether the unlocked label
         * shows.
         */
        public void setData(ListItemWrapper wrapper) {
            ((ListHeadView) itemView).updateText(wrapper.reachNum, wrapper.allNum, wrapper.hasReachedRecord);
        }
    }

    public static class ListEmptyViewHolder extends RecyclerView.ViewHolder{

        public ListEmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
