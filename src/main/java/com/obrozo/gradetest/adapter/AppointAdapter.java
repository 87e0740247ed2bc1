/*
 * Lists appointment days, and each row holds a nested two-column grid of time slots shown by
 * AppointTimeAdapter. Tapping an enabled, unselected slot marks it selected, clears the previously
 * selected slot on any day, rebinds the affected rows and notifies the SelectListener. A folded
 * day shows an empty grid and an unrotated arrow.
 */
package com.obrozo.gradetest.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrozo.gradetest.R;
import com.obrozo.gradetest.data.SceneInfo;
import com.obrozo.gradetest.data.musicbasic.GroupedScene;

import java.util.Collections;

public class AppointAdapter extends BaseQuickAdapter<GroupedScene, BaseViewHolder> {
    private SelectListener selectListener;

    public AppointAdapter(SelectListener selectListener) {
        super(R.layout.item_appoint);
        this.selectListener = selectListener;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, GroupedScene groupedScene) {
        // Registering the header as a child click lets the host's child-click listener receive
        // taps on the day header.
        helper.setText(R.id.tv_day, groupedScene.getDay())
                .addOnClickListener(R.id.layout_day);
        RecyclerView recyclerView = helper.getView(R.id.rv_time);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        // A new inner adapter is made on each bind, so its click handler captures this row's
        // slots.
        AppointTimeAdapter timeAdapter = new AppointTimeAdapter();
        timeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SceneInfo sceneInfo = timeAdapter.getData().get(position);
                // Taps on disabled or already selected slots return early, so no rebind or
                // callback happens.
                if (sceneInfo.isDisable()) {
                    return;
                }
                if (sceneInfo.isSelected()) {
                    return;
                }
                sceneInfo.setSelected(true);
                adapter.notifyItemChanged(position);
                // The scan matches by scene id so that the newly selected slot is skipped. break
                // leaves only the inner loop, so every day is checked, and changeIndex ends on the
                // last day where a slot was cleared. Example: choosing a slot on day 2 while day 0
                // held the selection clears day 0's slot and sets changeIndex to 0, so row 0 is
                // rebound.
                int changeIndex = -1;
                for (GroupedScene groupedScene : getData()) {
                    for (SceneInfo info : groupedScene.getSceneInfoList()) {
                        if (!TextUtils.equals(info.getSceneId(), sceneInfo.getSceneId()) && info.isSelected()) {
                            changeIndex = getData().indexOf(groupedScene);
                            info.setSelected(false);
                            break;
                        }
                    }
                }
                if (changeIndex >= 0) {
                    notifyItemChanged(changeIndex);
                }
                if (selectListener != null) {
                    selectListener.onSelectionChanged();
                }
            }
        });
        recyclerView.setAdapter(timeAdapter);
        ImageView ivArrow = helper.getView(R.id.iv_arrow);
        // Folded rows get an empty list and a 0-degree arrow; open rows show every slot and turn
        // the arrow 90 degrees.
        if (groupedScene.isFold()) {
            ivArrow.setRotation(0);
            timeAdapter.setNewData(Collections.<SceneInfo>emptyList());
        } else {
            ivArrow.setRotation(90);
            timeAdapter.setNewData(groupedScene.getSceneInfoList());
        }
    }

    public interface SelectListener {
        void onSelectionChanged();
    }
}
