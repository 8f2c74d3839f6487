/*
 * Renders a task group header as a checkbox whose label is the group title and whose state mirrors
 * the group's stored checked flag. On a tap, the new state is first written back to the group
 * object and then reported, with the bind-time position, to the listener if one is set. hide
 * collapses or restores the row's layout and does nothing if that layout view was not found.
 */
package com.milavan.station.pie.view.item;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;

import com.milavan.station.pie.R;
import com.milavan.station.pie.adapter.listener.CheckableItemListener;
import com.milavan.station.pie.net.dto.MBTaskGroupDTO;
import com.milavan.station.pie.view.item.base.BaseItemView;

/**
 * 可勾选的任务分组item
 */
public class CheckableTaskGroupItem extends BaseItemView<MBTaskGroupDTO> {
    CheckBox checkBox;
    View viewLayout;

    /**
     * Optional: a tap with no listener still updates the group's flag.
     */
    private CheckableItemListener checkInterface;
    public void setCheckInterface(CheckableItemListener checkInterface){
        this.checkInterface = checkInterface;
    }

    public CheckableTaskGroupItem(Context context) {
        super(context);
    }

    public CheckableTaskGroupItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckableTaskGroupItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gp_checkable_task_list_item_group;
    }

    @Override
    protected void bindViewsById(View rootView) {
        checkBox = rootView.findViewById(R.id.checkable_task_item_group_checkbox);
        viewLayout = rootView.findViewById(R.id.checkable_task_item_group_layout);
    }

    @Override
    public void setValue(final MBTaskGroupDTO data, final int position) {
       // A null group returns before any view is touched, so the row keeps its earlier label and
       // state.
       if (data == null) {
            return;
        }

        // 更新分组名称
        updateGroupName(data);

        // 更新CheckBox
        updateCheckBox(data, position);
    }

    private void updateGroupName(MBTaskGroupDTO data){
        String groupName = data.title;
        groupName = TextUtils.isEmpty(groupName) ? "" : groupName;
        checkBox.setText(groupName);

    }

    private void updateCheckBox(final MBTaskGroupDTO data, final int position){
        // Setting the box from data on each bind stops a rebound row from showing another group's
        // state. setChecked does not fire the click listener, so binding itself writes nothing
        // back.
        boolean isChecked = data.isChecked();
        checkBox.setChecked(isChecked);
        checkBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isChecked = ((CheckBox)v).isChecked();
                data.setChecked(isChecked);
                if (checkInterface != null) {
                    checkInterface.onCheckItem(position,isChecked);
                }
            }
        });
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden group takes no space in the list.
     */
    public void hide (boolean isHide) {
        if (viewLayout != null) {
            viewLayout.setVisibility(isHide ? View.GONE : View.VISIBLE);
        }
    }
}
