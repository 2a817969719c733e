/*
 * Flattens up to two permission groups into one list for a RecyclerView. The constructor walks the
 * sensitive group and then the general group; for each valid group it adds a section title, then
 * one content row per entry whose title and description are both non-empty. Each item stores its
 * view type, 0 for a section and 1 for a content row. getItemViewType reports that type, and
 * onCreateViewHolder and onBindViewHolder use it to choose the layout, the holder and the cast.
 * For example, a sensitive group with entries A (title and description) and B (empty description)
 * plus a null general group gives [section, A], with a count of 2 and types 0 then 1.
 */
package com.tapsdk.tapad.internal.ui.views.permissions;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.tapsdk.tapad.R;
import com.tapsdk.tapad.model.entities.PermissionContent;
import com.tapsdk.tapad.model.entities.PermissionDetails;
import com.tapsdk.tapad.model.entities.PermissionGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限组列表数据配置器。
 */
@Keep
public class PermissionGroupAdapter extends Adapter<ViewHolder> {

    /**
     * RecyclerView 可以显示的条目类型
     */
    public static class Item<U> {
        /**
         * 0 for a section title, 1 for a permission row, as set by the two factories below; the
         * adapter's type dispatch depends on this value matching the subclass.
         */
        public int type;
        public U data;

        private Item(int type, U data) {
            this.type = type;
            this.data = data;
        }

        public U getData() {
            return data;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * RecyclerView 可显示的 Section 条目(用于权限组显示)
     */
    public static class SectionItem extends Item<String> {

        private SectionItem(int type, String data) {
            super(type, data);
        }

        /**
         * Always tagged type 0, so onBindViewHolder can cast items of that type back to
         * SectionItem.
         */
        public static SectionItem fromTitle(String title) {
            return new SectionItem(0, title);
        }
    }

    /**
     * RecyclerView 可显示的内容条目(用于权限显示)
     */
    public static class ContentItem extends Item<Pair<String, String>> {

        private ContentItem(int type, Pair<String, String> data) {
            super(type, data);
        }

        /**
         * Always tagged type 1; it reads content.title and content.description directly, so
         * content must be non-null, which the constructor checks before calling.
         */
        public static ContentItem fromContent(PermissionContent content) {
            return new ContentItem(1, Pair.create(content.title, content.description));
        }
    }

    public static class SectionViewHolder extends ViewHolder {
        /**
         * Public so onBindViewHolder can set the section text; the id must exist in the section
         * title layout or this stays null.
         */
        public final TextView sectionTitleTextView;

        public SectionViewHolder(@NonNull View itemView) {
            super(itemView);

            sectionTitleTextView = itemView.findViewById(R.id.permissionSectionTitleTextView);
        }
    }

    public static class ContentViewHolder extends ViewHolder {
        private final TextView titleTextView;
        private final TextView descriptionTextView;

        public ContentViewHolder(@NonNull View itemView) {
            super(itemView);
            descriptionTextView = itemView.findViewById(R.id.permissionContentDescriptionTextView);
            titleTextView = itemView.findViewById(R.id.permissionContentTitleTextView);
        }
    }

    /**
     * RecyclerView 内容条目。
     */
    public List<Item> dataList = new ArrayList<>();

    /**
     * 生成权限组显示列表配置，在数据结构上保持 Section Content Content Section ... Content 的序列结构。
     * <p>
     * 敏感权限
     * 广告采集的个人信息
     * 广告采集的个人信息
     * 通用权限
     * 广告采集的个人信息
     * 广告采集的个人信息
     * ....
     *
     * @param sensitivePermissionGroup 敏感权限组
     * @param generalPermissionGroup   通用权限组
     */
    public PermissionGroupAdapter(PermissionGroup sensitivePermissionGroup, PermissionGroup generalPermissionGroup, Context context) {
        // The section title is added before the entries are filtered, so a group whose entries are
        // all skipped still shows a title with no rows beneath it.
        if (checkPermissionValid(sensitivePermissionGroup)) {
            dataList.add(SectionItem.fromTitle(context.getResources().getString(R.string.tapad_sensitive_permission_title)));
            for (PermissionContent item :
                    sensitivePermissionGroup.permissionDetails.permissionContentList) {
                // Null entries and entries missing a title or description are dropped silently, so
                // the row count can be lower than the size of the source list.
                if (item != null) {
                    if (item.title == null || item.title.length() <= 0) {
                        continue;
                    }
                    if (item.description == null || item.description.length() <= 0) {
                        continue;
                    }
                    dataList.add(ContentItem.fromContent(item));
                }
            }
        }

        // Runs after the sensitive block, which keeps the general section below the sensitive one.
        if (checkPermissionValid(generalPermissionGroup)) {
            dataList.add(SectionItem.fromTitle(context.getResources().getString(R.string.tapad_general_permission_title)));
            for (PermissionContent item :
                    generalPermissionGroup.permissionDetails.permissionContentList) {
                if (item != null) {
                    if (item.title == null || item.title.length() <= 0) {
                        continue;
                    }
                    if (item.description == null || item.description.length() <= 0) {
                        continue;
                    }
                    dataList.add(ContentItem.fromContent(item));
                }
            }
        }
    }

    /**
     * 判断是否为合法的权限字段。
     *
     * @param permissionGroup 权限组对象
     * @return 权限信息是否能够展示。
     */
    private boolean checkPermissionValid(PermissionGroup permissionGroup) {
        // Returns true only when the group, its details and the content list are all non-null and
        // the list has at least one entry; an empty list gives false and no section.
        if (permissionGroup != null) {
            PermissionDetails permissionDetails = permissionGroup.permissionDetails;
            if (permissionDetails != null
                    && permissionDetails.permissionContentList != null
                    && permissionDetails.permissionContentList.size() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取列表子视图。
     *
     * @param parent   RecyclerView 渲染容器
     * @param viewType 0 表示权限组标题，其它表示普通的权限子项目
     * @return 视图容器
     */
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Any type other than 0 gets the content layout, so type 1 and any unknown value both get
        // a ContentViewHolder.
        if (viewType == 0) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.tapad_itemview_permission_section_title, parent, false);
            return new SectionViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.tapad_itemview_permission_content, parent, false);
            return new ContentViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The casts hold because type 0 comes only from SectionItem.fromTitle and type 1 only from
        // ContentItem.fromContent; an item whose type does not match its class would throw
        // ClassCastException here.
        if (getItemViewType(position) == 0) {
            SectionItem data = (SectionItem) dataList.get(position);
            ((SectionViewHolder) holder).sectionTitleTextView.setText(data.data);
        } else {
            ContentItem data = (ContentItem) dataList.get(position);
            ((ContentViewHolder) holder).titleTextView.setText(data.data.first);
            ((ContentViewHolder) holder).descriptionTextView.setText(data.data.second);
        }
    }

    @Override
    public int getItemCount() {
        // The count is fixed once the constructor finishes; only reset or direct edits to dataList
        // change it.
        return dataList.size();
    }

    /**
     * RecyclerView item 类型选择。
     * @param position 条目在数据列表中的位置。
     * @return 当前条目的类型，0表示标题，1表示权限项目内容。
     */
    @Override
    public int getItemViewType(int position) {
        return dataList.get(position).getType();
    }

    public void reset() {
        // Empties the rows, so getItemCount returns 0; the RecyclerView is not notified here.
        dataList.clear();
    }
}
