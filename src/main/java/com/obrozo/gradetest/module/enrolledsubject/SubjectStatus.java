/*
 * Enumerates the display states of an enrolled-subject item, binding each numeric status code to
 * the item layout to inflate, the button-layout class to use and a text label. Codes are not
 * contiguous (0–8, 11–13, 15–18 and 102–106), so ordinal() and type differ, and any
 * code-to-constant lookup must go by getType().
 */
package com.obrozo.gradetest.module.enrolledsubject;

import com.obrozo.gradetest.R;
import com.obrozo.gradetest.module.enrolledsubject.widgt.BtnLayout0;
import com.obrozo.gradetest.module.enrolledsubject.widgt.BtnLayout1;
import com.obrozo.gradetest.module.enrolledsubject.widgt.BtnLayout11;
import com.obrozo.gradetest.module.enrolledsubject.widgt.BtnLayout12;
import com.obrozo.gradetest.module.enrolledsubject.widgt.BtnLayout13;

public enum SubjectStatus {
    /**
     * Only S1, S11, S12 and S13 name a BtnLayout0 subclass; every other state uses BtnLayout0
     * itself.
     */
    S0(0, R.layout.item_code_s0, BtnLayout0.class, "空"),
    S1(1, R.layout.item_code_s1, BtnLayout1.class, "开始录制(n)"),
    S2(2, R.layout.item_code_s2, BtnLayout0.class, "开始录制(1)"),
    S3(3, R.layout.item_code_s3, BtnLayout0.class, "开始录制"),
    S4(4, R.layout.item_code_s4, BtnLayout0.class, "继续录制"),
    S5(5, R.layout.item_code_s5, BtnLayout0.class, "录制失败(红叉)"),
    S6(6, R.layout.item_code_s6, BtnLayout0.class, "重新上传(重试图标)"),
    S7(7, R.layout.item_code_s7, BtnLayout0.class, "上传成功"),
    S8(8, R.layout.item_code_s8, BtnLayout0.class, "上传中…"),
    S11(11, R.layout.item_code_s11, BtnLayout11.class, "已录制n次,查看并提交视频"),
    S12(12, R.layout.item_code_s12, BtnLayout12.class, "开始录制(1),查看并提交视频"),
    S13(13, R.layout.item_code_s13, BtnLayout13.class, "开始录制(n),查看并提交视频"),
    S15(15, R.layout.item_code_s15, BtnLayout0.class, "上传已结束(灰叉)"),  //结束
    S16(16, R.layout.item_code_s16, BtnLayout0.class, "未录制(灰叉)"),  //未录制
    S17(17, R.layout.item_code_s17, BtnLayout0.class, "未提交(灰叉)"),  //未提交
    S18(18, R.layout.item_code_s18, BtnLayout0.class, "已完成(线下状态)"),  //线下状态

    /**
     * The 100-range codes repeat labels already used by lower codes (S102 and S2, S105 and S7,
     * S106 and S6), so desc cannot tell states apart; type can.
     */
    S102(102, R.layout.item_code_s102, BtnLayout0.class, "开始录制(1)"),
    S103(103, R.layout.item_code_s103, BtnLayout0.class, "查看视频"),
    S104(104, R.layout.item_code_s104, BtnLayout0.class, "上传中..."),
    S105(105, R.layout.item_code_s105, BtnLayout0.class, "上传成功"),
    S106(106, R.layout.item_code_s106, BtnLayout0.class, "重新上传(重试图标)"),
    ;

    private int type;
    private int layoutRes;
    private String desc;

    /**
     * Bounded to BtnLayout0, so callers can treat whichever class is returned as a BtnLayout0.
     */
    private Class<? extends BtnLayout0> clz;

    SubjectStatus(int type, int layoutRes, Class<? extends BtnLayout0> clz, String desc) {
        this.type = type;
        this.layoutRes = layoutRes;
        this.clz = clz;
        this.desc = desc;
    }

    public Class<? extends BtnLayout0> getClz() {
        return clz;
    }

    public String getDesc() {
        return desc;
    }


    public int getLayoutRes() {
        return layoutRes;
    }

    public int getType() {
        return type;
    }

}
