/*
 * Adapts paged lists of task groups, each holding proxy orders, for an expandable list with
 * checkbox selection. Group rows show a checkbox only in multi-choice mode. Ticking a group sets
 * all of its orders, and ticking an order recomputes its group's flag. Both toggles report through
 * the callback whether every group is checked, then refresh the list. mergeGroupsData joins the
 * first incoming group to the last existing one when their titles match, so a group split across
 * pages shows as one. getCheckedTasks collects the current selection.
 */
package com.milavan.station.pie.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.station.pie.adapter.base.GrabOneExpandableListBaseAdapter;
import com.milavan.station.pie.adapter.base.IGrabOneAdapterCallback;
import com.milavan.station.pie.adapter.listener.CheckableItemListener;
import com.milavan.station.pie.adapter.listener.CheckableListCallBack;
import com.milavan.station.pie.net.dto.MBStationProxyOrderDTO;
import com.milavan.station.pie.net.dto.MBTaskGroupDTO;
import com.milavan.station.pie.view.item.CheckableTaskChildItem;
import com.milavan.station.pie.view.item.CheckableTaskGroupItem;

import java.util.ArrayList;
import java.util.List;

public class PendingTaskItemAdapter extends GrabOneExpandableListBaseAdapter<MBTaskGroupDTO> {

    /**
     * When false, group rows are hidden and child rows are told to leave multi-check off. The
     * setter does not refresh, so the change shows on the next redraw.
     */
    private boolean mMultiChoiceMode;
    /**
     * Optional; receives onCheckAll with the result of isAllCheck after every group or child
     * toggle.
     */
    private CheckableListCallBack checkInterface;

    public PendingTaskItemAdapter(Context context, IGrabOneAdapterCallback listener) {
        super(context, listener);
    }

    public void setCheckInterface(CheckableListCallBack checkInterface) {
        this.checkInterface = checkInterface;
    }

    public void setMultiChoiceMode(boolean multiChoiceMode) {
        mMultiChoiceMode = multiChoiceMode;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Only rows typed ITEM_ID have children; loading, error, footer and empty rows report
        // zero.
        if (getGroupItemType(groupPosition) == ITEM_ID &&
                groupPosition >= 0 && groupPosition < mGroups.size()) {
            return mGroups.get(groupPosition).orders.size();
        }
        return 0;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (groupPosition >= 0 && groupPosition < mGroups.size()) {
            List<MBStationProxyOrderDTO> list = mGroups.get(groupPosition).orders;
            if (list != null && childPosition >= 0 && childPosition < list.size()) {
                return list.get(childPosition);
            }
        }
        return null;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }


    @Override
    protected View onBindGroupViewHolder(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        CheckableTaskGroupItem view;
        if (convertView != null && convertView instanceof CheckableTaskGroupItem) {
            view = (CheckableTaskGroupItem) convertView;
        } else {
            view = new CheckableTaskGroupItem(mContext);
        }
        // The listener is rebuilt on every bind so a recycled row reports the group it now shows,
        // not the one it was first built for.
        if (mMultiChoiceMode) {
            view.hide(false);
            MBTaskGroupDTO title = (MBTaskGroupDTO) getGroup(groupPosition);
            view.setCheckInterface(new CheckableItemListener() {
                @Override
                public void onCheckItem(int position, boolean isChecked) {
                    checkGroup(groupPosition, isChecked);// 修改checkbox状态
                }
            });
            view.setValue(title, groupPosition);
        } else {
            view.hide(true);
        }
        return view;
    }

    @Override
    protected void mergeGroupsData(List<MBTaskGroupDTO> groups) {
        // Example: a last group "A" with 2 orders and an incoming page ["A" with 3 orders, "B"]
        // leaves "A" with 5 orders and appends "B". The 3 new orders take A's checked flag, so a
        // ticked group stays fully ticked.
        if (null != groups && groups.size() > 0) {
            if (mGroups.size() > 0) {
                MBTaskGroupDTO lastGroup = mGroups.get(mGroups.size() - 1);
                MBTaskGroupDTO incomingGroup = groups.get(0);
                String title = lastGroup.title;
                if (!TextUtils.isEmpty(title) && title.equals(incomingGroup.title)) {
                    for (MBStationProxyOrderDTO item : incomingGroup.orders) {
                        item.setChecked(lastGroup.isChecked());
                    }
                    lastGroup.orders.addAll(incomingGroup.orders);
                    // subList is a view of the incoming list that skips index 0, whose orders were
                    // already absorbed into the last group.
                    List<MBTaskGroupDTO> subList = groups.subList(1, groups.size());
                    mGroups.addAll(subList);
                    return;
                }
            }
            mGroups.addAll(groups);
        }
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        CheckableTaskChildItem view;
        if (convertView != null && convertView instanceof CheckableTaskChildItem) {
            view = (CheckableTaskChildItem) convertView;
        } else {
            view = new CheckableTaskChildItem(mContext);
        }
        MBStationProxyOrderDTO item = (MBStationProxyOrderDTO) getChild(groupPosition, childPosition);
        view.setItemType("TYPE_PENDING_TASK");
        view.setMultiCheckMode(mMultiChoiceMode);
        // Captures this row's positions fresh on every bind so a recycled child view toggles the
        // order it now shows.
        view.setCheckableItemListener(new CheckableItemListener() {
            @Override
            public void onCheckItem(int position, boolean isChecked) {
                // 修改checkbox状态
                checkChild(groupPosition, childPosition, isChecked);
            }
        });
        view.setValue(item, childPosition);
        return view;
    }

    /**
     * Sets every order in the group to isChecked, then reports the overall state and redraws; the
     * group's own flag is not written in this method.
     */
    private void checkGroup(int groupPosition, boolean isChecked) {
        MBTaskGroupDTO group = mGroups.get(groupPosition);
        List<MBStationProxyOrderDTO> childs = group.orders;
        for (int i = 0; i < childs.size(); i++) {
            childs.get(i).setChecked(isChecked);
        }
        if (checkInterface != null)
            checkInterface.onCheckAll(isAllCheck());
        notifyDataSetChanged();
    }

    private void checkChild(int groupPosition, int childPosition, boolean isChecked) {
        // The group flag becomes isChecked only when every order already equals isChecked,
        // otherwise false. For example, three orders all true with isChecked true ticks the group,
        // while one unticked order leaves it unticked. Order flags are only read here.
        boolean allChildSameState = true;// 判断改组下面的所有子元素是否是同一种状态
        MBTaskGroupDTO group = mGroups.get(groupPosition);
        List<MBStationProxyOrderDTO> childs = group.orders;
        for (int i = 0; i < childs.size(); i++) {
            if (childs.get(i).isChecked() != isChecked) {
                allChildSameState = false;
                break;
            }
        }
        // 如果子订单状态一直，则修改与子订单状态一直
        if (allChildSameState) {
            group.setChecked(isChecked);// 如果全部选中，则总张选中
        } else {
            group.setChecked(false);// 否则，总张不选中
        }

        if (checkInterface != null)
            checkInterface.onCheckAll(isAllCheck());
        notifyDataSetChanged();
    }

    /**
     * Reads only group flags; an empty list counts as all checked.
     */
    public boolean isAllCheck() {
        for (MBTaskGroupDTO title : mGroups) {
            if (!title.isChecked())
                return false;
        }
        return true;
    }

    /**
     * Sets every group and every order, then redraws; unlike the row toggles, it does not call the
     * callback.
     */
    public void doCheckAll(boolean checked) {
        for (int i = 0; i < mGroups.size(); i++) {
            mGroups.get(i).setChecked(checked);
            MBTaskGroupDTO group = mGroups.get(i);
            List<MBStationProxyOrderDTO> childs = group.orders;
            for (int j = 0; j < childs.size(); j++) {
                childs.get(j).setChecked(checked);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * A checked group contributes all of its orders whatever their own flags. Otherwise only
     * orders flagged checked are taken, in list order.
     */
    public List<MBStationProxyOrderDTO> getCheckedTasks() {
        List<MBStationProxyOrderDTO> list = new ArrayList<>();
        for (MBTaskGroupDTO title : mGroups) {
            if (title.isChecked()) {
                list.addAll(title.orders);
            } else {
                for (MBStationProxyOrderDTO item : title.orders) {
                    if (item.isChecked()) {
                        list.add(item);
                    }
                }
            }
        }
        return list;
    }
}
