/*
 * Holds one exam order with its examinee, grade, specialty, batch, fee, payment and refund
 * details. It implements MultiItemEntity, so a multi-type list adapter can call getItemType to
 * choose how the order is shown. getItemType merges the trade state and the residence audit status
 * into the one code space of OrderStatus. The class is Serializable, so an order can be written
 * with standard Java serialization. Apart from getEnrollEndTime, admissionOpen, needExpressFee()
 * and getItemType, every accessor returns or stores its field unchanged.
 */
package com.obrozo.gradetest.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class Order implements Serializable, MultiItemEntity {
    /**
     * A fixed serialVersionUID lets serialized orders still load after compatible field changes.
     * Changing this value makes earlier serialized data fail to load with InvalidClassException.
     */
    private static final long serialVersionUID = 174563227041934489L;
    private String addTime;

    private String agentId;

    private String agentName;

    private String alipayOrderSign;

    private String batchId;

    private String batchName;

    /**
     * batchType has a getter but no setter in this class.
     */
    private int batchType;

    private String enrollEndTime;

    private String examId;

    private String examOrderId;

    private String examOrderName;

    private String examineeId;

    private String examineeIdNo;

    private String examineeName;

    /**
     * Serializing an Order throws NotSerializableException if this field or wechatOrder holds an
     * object whose class is not Serializable.
     */
    private ExamFeeInfo feeInfo;

    private String finishExamTime;

    private String finishTime;

    /**
     * The fee fields are boxed Double values and can be null. Unboxing a null one into a double
     * throws NullPointerException.
     */
    private Double gradeFee;

    private String gradeId;

    private String gradeName;

    private Integer idType;

    private int isFinishExam;

    private int isImport;

    private int isOnline;

    /**
     * This public field has the same name as the needExpressFee() method. Java keeps the names of
     * fields and methods apart, so both can exist. There is no setter, and needExpressFee() treats
     * only the value 1 as true.
     */
    public int needExpressFee;

    private Double orderFee;

    private String organizationId;

    private String organizationName;

    private Integer payType;

    private String refundApplyTime;

    private String refundApplyUser;

    private String refundApplyUserName;

    private String refundConfirmTime;

    /**
     * This is a primitive long, so it reads 0 when absent rather than null.
     */
    private long remainPayTime;

    private int residenceAuditStatus;

    private String signTime;

    private String specialtyId;

    private String specialtyImageUrl;

    private String specialtyName;

    /**
     * The list is stored and returned by reference, not copied.
     */
    private List<Integer> supportPayTypes;

    private Double tradeFee;

    private int tradeState;

    private WechatOrder wechatOrder;

    /**
     * isAdmissionOpen has no setter and is read only through admissionOpen().
     */
    private int isAdmissionOpen;

    /**
     * Returns true only for exactly 1; 0, 2 or any other value gives false.
     */
    public boolean admissionOpen() {
        return isAdmissionOpen == 1;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getAgentId() {
        return agentId;
    }

    public String getAgentName() {
        return agentName;
    }

    public String getAlipayOrderSign() {
        return alipayOrderSign;
    }

    public String getBatchId() {
        return batchId;
    }

    public String getBatchName() {
        return batchName;
    }

    public int getBatchType() {
        return batchType;
    }

    public String getEnrollEndTime() {
        // A null value becomes an empty string, so callers can show or join it without a null
        // check. The other String getters return null as is.
        if (enrollEndTime == null) return "";
        return enrollEndTime;
    }

    public String getExamId() {
        return examId;
    }

    public String getExamOrderId() {
        return examOrderId;
    }

    public String getExamOrderName() {
        return examOrderName;
    }

    public String getExamineeId() {
        return examineeId;
    }

    public String getExamineeIdNo() {
        return examineeIdNo;
    }

    public String getExamineeName() {
        return examineeName;
    }

    public ExamFeeInfo getFeeInfo() {
        return feeInfo;
    }

    public String getFinishExamTime() {
        return finishExamTime;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public Double getGradeFee() {
        return gradeFee;
    }

    public String getGradeId() {
        return gradeId;
    }

    public String getGradeName() {
        return gradeName;
    }

    public Integer getIdType() {
        return idType;
    }

    public int getIsFinishExam() {
        return isFinishExam;
    }

    public int getIsImport() {
        return isImport;
    }

    public int getIsOnline() {
        return isOnline;
    }

    /**
     * Maps residenceAuditStatus onto OrderStatus codes. A status of 1 gives ORDER_PRE_AUDIT (8), 2
     * gives ORDER_AUDIT_SUCCESS (10) and 3 gives ORDER_AUDIT_FAIL (9). A status of 0, or any other
     * value, returns tradeState unchanged. For example, tradeState 2 (HAS_PAY) with
     * residenceAuditStatus 2 reports 10, not 2, so the audit result takes priority over the
     * payment state. The trade codes 0 to 7 and the audit codes 8 to 10 don't overlap, which keeps
     * the two sources apart within one int.
     */
    @Override
    public int getItemType() {
        if (residenceAuditStatus == 0) {
            return tradeState;
        } else if (residenceAuditStatus == 1) {
            return OrderStatus.ORDER_PRE_AUDIT;
        } else if (residenceAuditStatus == 2) {
            return OrderStatus.ORDER_AUDIT_SUCCESS;
        } else if (residenceAuditStatus == 3) {
            return OrderStatus.ORDER_AUDIT_FAIL;
        } else {
            // Any status outside 0 to 3, including a negative one, is treated like 0 and shows the
            // raw trade state.
            return tradeState;
        }
    }

    public Double getOrderFee() {
        return orderFee;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public Integer getPayType() {
        return payType;
    }

    public String getRefundApplyTime() {
        return refundApplyTime;
    }

    public String getRefundApplyUser() {
        return refundApplyUser;
    }

    public String getRefundApplyUserName() {
        return refundApplyUserName;
    }

    public String getRefundConfirmTime() {
        return refundConfirmTime;
    }

    public long getRemainPayTime() {
        return remainPayTime;
    }

    public int getResidenceAuditStatus() {
        return residenceAuditStatus;
    }

    public String getSignTime() {
        return signTime;
    }

    public String getSpecialtyId() {
        return specialtyId;
    }

    public String getSpecialtyImageUrl() {
        return specialtyImageUrl;
    }

    public String getSpecialtyName() {
        return specialtyName;
    }

    public List<Integer> getSupportPayTypes() {
        return supportPayTypes;
    }

    public Double getTradeFee() {
        return tradeFee;
    }

    public int getTradeState() {
        return tradeState;
    }

    public WechatOrder getWechatOrder() {
        return wechatOrder;
    }

    public boolean needExpressFee() {
        return needExpressFee == 1;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public void setAlipayOrderSign(String alipayOrderSign) {
        this.alipayOrderSign = alipayOrderSign;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public void setBatchName(String batchName) {
        this.batchName = batchName;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public void setExamOrderId(String examOrderId) {
        this.examOrderId = examOrderId;
    }

    public void setExamOrderName(String examOrderName) {
        this.examOrderName = examOrderName;
    }

    public void setExamineeId(String examineeId) {
        this.examineeId = examineeId;
    }

    public void setExamineeIdNo(String examineeIdNo) {
        this.examineeIdNo = examineeIdNo;
    }

    public void setExamineeName(String examineeName) {
        this.examineeName = examineeName;
    }

    public void setFeeInfo(ExamFeeInfo feeInfo) {
        this.feeInfo = feeInfo;
    }

    public void setFinishExamTime(String finishExamTime) {
        this.finishExamTime = finishExamTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public void setGradeFee(Double gradeFee) {
        this.gradeFee = gradeFee;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public void setIdType(Integer idType) {
        this.idType = idType;
    }

    public void setIsFinishExam(int isFinishExam) {
        this.isFinishExam = isFinishExam;
    }

    public void setIsImport(int isImport) {
        this.isImport = isImport;
    }

    public void setIsOnline(int isOnline) {
        this.isOnline = isOnline;
    }

    public void setOrderFee(Double orderFee) {
        this.orderFee = orderFee;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    public void setPayType(Integer payType) {
        this.payType = payType;
    }

    public void setRefundApplyTime(String refundApplyTime) {
        this.refundApplyTime = refundApplyTime;
    }

    public void setRefundApplyUser(String refundApplyUser) {
        this.refundApplyUser = refundApplyUser;
    }

    public void setRefundApplyUserName(String refundApplyUserName) {
        this.refundApplyUserName = refundApplyUserName;
    }

    public void setRefundConfirmTime(String refundConfirmTime) {
        this.refundConfirmTime = refundConfirmTime;
    }

    public void setRemainPayTime(long remainPayTime) {
        this.remainPayTime = remainPayTime;
    }

    /**
     * Setting this to 1, 2 or 3 changes what getItemType returns even when tradeState stays the
     * same.
     */
    public void setResidenceAuditStatus(int residenceAuditStatus) {
        this.residenceAuditStatus = residenceAuditStatus;
    }

    public void setSignTime(String signTime) {
        this.signTime = signTime;
    }

    public void setSpecialtyId(String specialtyId) {
        this.specialtyId = specialtyId;
    }

    public void setSpecialtyImageUrl(String specialtyImageUrl) {
        this.specialtyImageUrl = specialtyImageUrl;
    }

    public void setSpecialtyName(String specialtyName) {
        this.specialtyName = specialtyName;
    }

    public void setTradeFee(Double tradeFee) {
        this.tradeFee = tradeFee;
    }

    /**
     * getItemType reports tradeState only while residenceAuditStatus is 0 or outside 1 to 3.
     */
    public void setTradeState(int tradeState) {
        this.tradeState = tradeState;
    }

    public void setWechatOrder(WechatOrder wechatOrder) {
        this.wechatOrder = wechatOrder;
    }
}
