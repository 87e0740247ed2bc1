/*
 * Renders question groups, each with an optional title and a nested list driven by a new
 * QuestionAdapter. Clicking a question toggles it between states 0 and 2 while keeping the group's
 * chooseQuestionNum limit. When the limit is reached, every state 0 question becomes 1
 * (unselectable). Deselecting from the limit turns those 1s back into 0. The Question objects are
 * changed in place, and callback.onSubjectClick runs after each toggle.
 */
package com.obrozo.gradetest.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrozo.gradetest.R;
import com.obrozo.gradetest.data.Question;
import com.obrozo.gradetest.data.QuestionGroup;
import com.obrozo.gradetest.util.FastClickFilter;

public class QuestionGroupAdapter extends BaseQuickAdapter<QuestionGroup, BaseViewHolder> {
    private GradeSubjectAdapter.Callback callback;
    /**
     * Blocks clicks on questions, and is also passed to QuestionAdapter as hideMarker.
     */
    private boolean clickDisabled;// 是否禁止点击

    public QuestionGroupAdapter(GradeSubjectAdapter.Callback callback, boolean clickDisabled) {
        super(R.layout.item_question_group);
        this.callback = callback;
        this.clickDisabled = clickDisabled;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, QuestionGroup item) {
        // 组名
        if (item.shouldGroup()) {
            // setGone with true shows the title.
            helper.setGone(R.id.question_group_name, true);

            if (TextUtils.isEmpty(item.getQuestionGroupDesc())) {
                helper.setText(R.id.question_group_name, item.getQuestionGroupName());
            } else {
                // Uses full-width parentheses, for example "Name（Desc）".
                helper.setText(
                        R.id.question_group_name,
                        String.format("%s（%s）",
                                item.getQuestionGroupName(),
                                item.getQuestionGroupDesc()
                        ));
            }
        } else {
            helper.setGone(R.id.question_group_name, false);
            // Clears the text as well, so a recycled view shows no stale title.
            helper.setText(R.id.question_group_name, "");
        }

        // A new nested adapter and listener are created on every bind. Because clickDisabled
        // doubles as hideMarker, disabled groups also hide their status markers.
        QuestionAdapter questionAdapter = new QuestionAdapter(clickDisabled);
        questionAdapter.setOnItemClickListener((adapter, view, position) -> {
            // 禁止点击时，点击事件直接返回
            if (clickDisabled) {
                return;
            }

            if (FastClickFilter.isFastClick()) {
                return;
            }

            // Position indexes the nested adapter's own data, not the group list.
            Question question = questionAdapter.getData().get(position);
            if (!isSelectableStatus(question.getUiStatus())) {
                return;
            }

            // 取消选择
            if (question.getUiStatus() == 2) {
                // The limit is checked before this question is deselected. Being at the limit
                // means the other rows were set to state 1, so they are all reopened. Example:
                // limit 2 with two selected; deselecting one finds 2 == 2 and reopens the rest.
                if (hasReachedChooseLimit(questionAdapter, item.getChooseQuestionNum())) {
                    // 默认状态（可选）
                    question.setUiStatus(0);

                    // 取消某个，判断"已经达到数量"时，需要将所有的状态置黑
                    for (Question q : questionAdapter.getData()) {
                        if (q.getUiStatus() == 1) {
                            q.setUiStatus(0);
                        }
                    }

                    // 改变多个数据
                    questionAdapter.notifyDataSetChanged();
                } else {
                    // 默认状态（可选）
                    question.setUiStatus(0);
                    // Below the limit no other row was greyed, so only this row changes.
                    questionAdapter.notifyItemChanged(position);
                }

                callback.onSubjectClick();
            } else if (question.getUiStatus() == 0) {
                // 已选择
                question.setUiStatus(2);

                // The limit is checked after this question is marked. Example: limit 2 with one
                // already selected; this click makes the count 2, so every question still in state
                // 0 becomes 1.
                if (hasReachedChooseLimit(questionAdapter, item.getChooseQuestionNum())) {
                    // 颜色置灰
                    for (Question q : questionAdapter.getData()) {
                        // 默认状态（可选）-->不可选
                        if (q.getUiStatus() == 0) {
                            q.setUiStatus(1);
                        }
                    }

                    questionAdapter.notifyDataSetChanged();
                } else {
                    questionAdapter.notifyItemChanged(position);
                }

                callback.onSubjectClick();
            }
        });

        RecyclerView questionList = helper.getView(R.id.question_list);
        questionList.setAdapter(questionAdapter);
        questionAdapter.setNewData(item.getQuestionList());
    }

    /**
     * 可选的数量达到要求
     */
    private boolean hasReachedChooseLimit(QuestionAdapter questionAdapter, int desChooseCount) {
        // States 2, 3 and 4 all count as chosen. Only an exact match with the limit returns true.
        int count = 0;

        for (Question q : questionAdapter.getData()) {
            if (q.getUiStatus() > 1) {
                count++;
            }
        }

        return count == desChooseCount;
    }

    /**
     * Status是否可选
     */
    private boolean isSelectableStatus(int uiStatus) {
        // 不可点击
        if (uiStatus == 4) {
            // States 4, 3 and 1 reject the click. Any other value, including 0 and 2, is treated
            // as selectable.
            return false;
        }

        // 不可点击
        if (uiStatus == 3) {
            return false;
        }

        // 不可选
        if (uiStatus == 1) {
            return false;
        }

        return true;
    }
}
