/*
 * Binds one time slot as "begin ~ end" and styles it by its state. The disabled check comes first,
 * so a disabled slot gets the disabled look even when its selected flag is set. Only the selected
 * branch shows the check icon; the other two branches remove it from the layout.
 */
package com.obrozo.gradetest.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrozo.gradetest.R;
import com.obrozo.gradetest.data.SceneInfo;

public class AppointTimeAdapter extends BaseQuickAdapter<SceneInfo, BaseViewHolder> {
    public AppointTimeAdapter() {
        super(R.layout.item_appoint_time);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SceneInfo sceneInfo) {
        helper.setText(R.id.tv_time, sceneInfo.getBeginTime() + " ~ " + sceneInfo.getEndTime());
        if (sceneInfo.isDisable()) {
            // setGone with false sets the icon to GONE, so it takes no space, while setVisible
            // with true shows it in the selected branch.
            helper.setBackgroundRes(R.id.ll_content, R.drawable.appoint_time_disable_bg)
                    .setTextColor(R.id.tv_time, mContext.getResources().getColor(R.color.text_bar3))
                    .setGone(R.id.iv_selected, false);
        } else if (sceneInfo.isSelected()) {
            helper.setBackgroundRes(R.id.ll_content, R.drawable.appoint_time_bg)
                    .setTextColor(R.id.tv_time, mContext.getResources().getColor(R.color.colorPrimary))
                    .setVisible(R.id.iv_selected, true);
        } else {
            helper.setBackgroundRes(R.id.ll_content, R.drawable.appoint_time_unchecked_bg)
                    .setTextColor(R.id.tv_time, mContext.getResources().getColor(R.color.text_bar1))
                    .setGone(R.id.iv_selected, false);
        }
    }
}
