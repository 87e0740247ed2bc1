/*
 * Renders one group's questions in a single layout. A hidden question collapses to zero size.
 * Every other question gets its text colour, status icon and optional "*" marker from its UI
 * status, and the status view can be suppressed entirely.
 */
package com.obrozo.gradetest.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrozo.gradetest.R;
import com.obrozo.gradetest.data.Question;

public class QuestionAdapter extends BaseQuickAdapter<Question, BaseViewHolder> {
    /**
     * When true, the status view is set to gone for every row.
     */
    private boolean hideMarker;// 无需展示必选的*和已选的横线图标等

    public QuestionAdapter(boolean hideMarker) {
        super(R.layout.item_question_item);
        this.hideMarker = hideMarker;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Question item) {
        helper.setText(R.id.question, item.getQuestionContent());

        // Fresh layout params are made on each bind, because a recycled view may still carry the
        // zero size of a hidden question.
        ViewGroup.MarginLayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        int type = item.getIsHidden();
        if (type == 1) {
            // 隐藏的题目不占位置
            helper.itemView.setVisibility(View.GONE);
            // Zero size together with GONE makes the hidden row take up no space in the list.
            lp.height = 0;
            lp.width = 0;
            helper.itemView.setLayoutParams(lp);
            helper.itemView.setVisibility(View.GONE);
        } else {
            // Restores full width and wrapped height, undoing an earlier hidden binding on a
            // recycled view.
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            helper.itemView.setLayoutParams(lp);
            helper.itemView.setVisibility(View.VISIBLE);
            // Status 1 is greyed out and unselectable, and 2 is selected. Status 3 shows the
            // default-selected icon plus a "*", and 4 shows the same icon without the "*". Any
            // other value, including 0, shows the normal icon.
            switch (item.getUiStatus()) {
                // 不可选择
                case 1:
                    setStatusView(helper, "", R.color.text_color_y99, R.drawable.icon_question_unselectable);
                    break;
                // 已选择
                case 2:
                    setStatusView(helper, "", R.color.text_bar2, R.drawable.icon_question_sel);
                    break;
                case 3:
                    setStatusView(helper, "*", R.color.text_bar2, R.drawable.icon_question_default_sel);
                    break;
                case 4:
                    setStatusView(helper, "", R.color.text_bar2, R.drawable.icon_question_default_sel);
                    break;
                // 默认
                default:
                    setStatusView(helper, "", R.color.text_bar2, R.drawable.icon_question_sel_nor);
                    break;
            }
        }

        // setGone shows the view when its flag is true, so the status view is visible only when
        // hideMarker is false.
        helper.setGone(R.id.status, !hideMarker);
    }

    /**
     * The marker text and icon go on the status view, but the colour is applied to the question
     * text. The icon is drawn to the left of the marker.
     */
    private void setStatusView(BaseViewHolder helper, String s, @ColorRes int colorId, @DrawableRes int iconId) {
        TextView statusTextView = (TextView) helper.getView(R.id.status);
        helper.setText(R.id.status, s)
                .setTextColor(R.id.question, mContext.getResources().getColor(colorId));
        statusTextView.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0);
    }
}
