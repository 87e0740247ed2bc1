/*
 * Payment result with public mutable fields and no accessors, filled directly by field name.
 */
package com.obrozo.gradetest.data;

public class PayResultPojo {

    //0-未支付 1-已支付
    public int tradeState;
    public String alipayOrderSign;
    public String branchId;
    /**
     * Declared as Object, so the shape of this value is left to whatever code fills and reads it.
     */
    public Object wechatOrder;
    public String deptId;
    public String batchId;
    public int payType;
    public String collegeId;
    public String examOrderId;
    public String enrollId;
    public String specialtyId;

}
