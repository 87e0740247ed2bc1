/*
 * Confirms a finished enrollment for the Order passed in the "order" extra and offers one
 * follow-up button. initData closes the page with a toast when the extra is missing. Otherwise it
 * shows the specialty and grade and hides the back icon. It picks the button's text and action
 * from the order's batch type. Music-basic orders open the exam view, and other orders post a
 * sticky finish event and return to the index screen. After either action the page finishes.
 */
package com.obrozo.gradetest.module.enroll;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obrozo.gradetest.R;
import com.obrozo.gradetest.data.GradeType;
import com.obrozo.gradetest.data.Order;
import com.obrozo.gradetest.event.EnrollFinishEvent;
import com.obrozo.gradetest.module.index.activity.IndexActivity;
import com.obrozo.gradetest.module.musicbasic.MusicBasicGradeActivity2;
import com.obrozo.lib.util.SystemBarUtils;

import org.greenrobot.eventbus.EventBus;

public class EnrollCompleteActivity extends Hilt_EnrollCompleteActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_enroll_complete;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        SystemBarUtils.setStatusBarLightMode(this, true);
        Order order = (Order) getIntent().getSerializableExtra("order");
        // Without an order nothing below can be filled in, so the page closes and the return stops
        // the rest of setup.
        if (order == null) {
            showLongToast("数据异常");
            finish();
            return;
        }

        ((TextView)findViewById(R.id.tv_title)).setText(R.string.enroll_complete_title);
        ((TextView)findViewById(R.id.enrolled_course)).setText(String.format("%s-%s", order.getSpecialtyName(), order.getGradeName()));

        // The back icon is both hidden and disabled, so the title bar offers no way back and the
        // button below is the intended exit.
        View backImg = findViewById(R.id.back_img_view);
        backImg.setVisibility(View.INVISIBLE);
        backImg.setEnabled(false);

        TextView viewTv = findViewById(R.id.button_view);
        final boolean batchType = GradeType.MUSIC_BASIC_GRADE.getType() == order.getBatchType();

        viewTv.setText(batchType ? R.string.enroll_complete_view_exam : R.string.enroll_complete_back_home);
        viewTv.setOnClickListener((v)->{

            if(batchType){// 音基报名
                MusicBasicGradeActivity2.start(this, 1);
            }else {
                // 非音基报名
                // 跳到首页
                EventBus.getDefault().postSticky(new EnrollFinishEvent());
                // Because the event above was posted sticky, EventBus keeps it, and the index
                // screen still receives it if it subscribes after it starts.
                IndexActivity.start(EnrollCompleteActivity.this);
            }

            EnrollCompleteActivity.this.finish();
        });
    }

    /**
     * The order is read back with getSerializableExtra under the same "order" key, so both sides
     * must use that key.
     */
    public static void start(Context context, Order order){
        Intent intent = new Intent(context, EnrollCompleteActivity.class);
        intent.putExtra("order", order);
        context.startActivity(intent);
    }
}
