/*
 * Holds one enrollment record as a mutable bean. It covers the examinee's name, identity number
 * and type, sex and birthday; the batch, category, grade and specialty enrolled in; the agent,
 * organization and teacher involved; order and flag values; and a receiver's name, phone and
 * address. Values are read and written through plain getters and setters that do no checking,
 * conversion or derivation. The flags and codes are primitive int, so a value that was never set
 * reads 0, while String fields read null.
 */
package com.obrozo.gradetest.data;

public class ExamEnroll {

    /**
     * 准考证号
     */
    private String admissionTicketNo;

    /**
     * Agent and receiver addresses are each split into an Info string and a Detail string held in
     * separate fields; nothing in this class joins them into one address.
     */
    private String agentAddressDetail;

    private String agentAddressInfo;

    private String agentId;

    private String agentName;

    private String batchId;

    private String batchName;

    /**
     * 报名批次类型
     */
    private int batchType;

    /**
     * Begin and end times are plain strings with no parsing, format or ordering check here.
     */
    private String beginTime;

    /**
     * Held as text with no format check, so any string is accepted.
     */
    private String birthday;

    /**
     * 考试类别
     */
    private String categoryId;
    /**
     * Set separately from categoryId; changing the id does not update this name.
     */
    private String categoryName;

    private String certificateUrl;

    private String endTime;

    /**
     * 考场地址
     */
    private String evaluateRoomAddress;

    private String examId;

    /**
     * 考生id
     */
    private String examineeId;

    /**
     * 证件号
     */
    private String examineeIdNo;

    /**
     * 姓名
     */
    private String examineeName;

    /**
     * 性别
     */
    private int examineeSex;

    /**
     * Stored apart from agentId; the two agent ids are not compared or kept in step here.
     */
    private String gradeAgentId;

    /**
     * Set separately from gradeName; neither setter updates the other.
     */
    private String gradeId;

    private String gradeName;

    /**
     * 证件类型
     */
    private int idType;

    /**
     * Stored apart from isImport; nothing here requires this id when isImport is nonzero or clears
     * it when isImport is 0.
     */
    private String importLogId;

    /**
     * Primitive int flags like this one read 0 when never set, so 0 cannot be told apart from a
     * value the sender set explicitly.
     */
    private int isFillSubject;

    private int isImport;

    private int isInner;

    /**
     * Stored apart from orderId; no check links this flag to the presence of an order id.
     */
    private int isPayed;

    private int isShow;

    private String logoUrl;

    private String orderId;

    /**
     * 机构id
     */
    private String organizationId;

    /**
     * 机构名称
     */
    private String organizationName;

    private String realAgentName;

    private String realRoomName;

    private String receiverAddressDetail;

    private String receiverAddressInfo;

    private String receiverName;

    /**
     * A phone number kept as text, which preserves leading zeros and symbols such as '+' that a
     * numeric type would drop; no format check is made.
     */
    private String receiverPhone;

    private String signTime;

    /**
     * 专业id
     */
    private String specialtyId;

    /**
     * 专业名称
     */
    private String specialtyName;

    /**
     * Status code as a primitive int; its values are not defined in this class, and a record whose
     * status was never set reads 0.
     */
    private int status;

    /**
     * 老师姓名
     */
    private String teacherName;

    /**
     * 老师手机
     */
    private String teacherPhone;

    public String getAdmissionTicketNo() {
        return admissionTicketNo;
    }

    public String getAgentAddressDetail() {
        return agentAddressDetail;
    }

    public String getAgentAddressInfo() {
        return agentAddressInfo;
    }

    public String getAgentId() {
        return agentId;
    }

    public String getAgentName() {
        return agentName;
    }

    public String getBatchId() {
        return batchId;
    }

    public String getBatchName() {
        return batchName;
    }

    /**
     * Returns 0 when the field was never assigned, since it is a primitive int.
     */
    public int getBatchType() {
        return batchType;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCertificateUrl() {
        return certificateUrl;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getEvaluateRoomAddress() {
        return evaluateRoomAddress;
    }

    public String getExamId() {
        return examId;
    }

    public String getExamineeId() {
        return examineeId;
    }

    /**
     * Returns the identity number exactly as stored; nothing here masks it, so logging or
     * displaying the result exposes the full value.
     */
    public String getExamineeIdNo() {
        return examineeIdNo;
    }

    public String getExamineeName() {
        return examineeName;
    }

    /**
     * Returns 0 when unset; the meaning of each code is not defined in this class.
     */
    public int getExamineeSex() {
        return examineeSex;
    }

    public String getGradeAgentId() {
        return gradeAgentId;
    }

    public String getGradeId() {
        return gradeId;
    }

    public String getGradeName() {
        return gradeName;
    }

    /**
     * Same as getExamineeSex: a primitive code that reads 0 when unset.
     */
    public int getIdType() {
        return idType;
    }

    public String getImportLogId() {
        return importLogId;
    }

    public int getIsFillSubject() {
        return isFillSubject;
    }

    public int getIsImport() {
        return isImport;
    }

    public int getIsInner() {
        return isInner;
    }

    public int getIsPayed() {
        return isPayed;
    }

    public int getIsShow() {
        return isShow;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public String getRealAgentName() {
        return realAgentName;
    }

    public String getRealRoomName() {
        return realRoomName;
    }

    public String getReceiverAddressDetail() {
        return receiverAddressDetail;
    }

    public String getReceiverAddressInfo() {
        return receiverAddressInfo;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getReceiverPhone() {
        return receiverPhone;
    }

    public String getSignTime() {
        return signTime;
    }

    public String getSpecialtyId() {
        return specialtyId;
    }

    public String getSpecialtyName() {
        return specialtyName;
    }

    public int getStatus() {
        return status;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getTeacherPhone() {
        return teacherPhone;
    }

    /**
     * Setters assign the argument directly with no null, blank or format check, and a null
     * argument clears the field.
     */
    public void setAdmissionTicketNo(String admissionTicketNo) {
        this.admissionTicketNo = admissionTicketNo;
    }

    public void setAgentAddressDetail(String agentAddressDetail) {
        this.agentAddressDetail = agentAddressDetail;
    }

    public void setAgentAddressInfo(String agentAddressInfo) {
        this.agentAddressInfo = agentAddressInfo;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public void setBatchName(String batchName) {
        this.batchName = batchName;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCertificateUrl(String certificateUrl) {
        this.certificateUrl = certificateUrl;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public void setExamineeId(String examineeId) {
        this.examineeId = examineeId;
    }

    /**
     * Accepts any string; its format is not checked against idType, which is set separately.
     */
    public void setExamineeIdNo(String examineeIdNo) {
        this.examineeIdNo = examineeIdNo;
    }

    public void setExamineeName(String examineeName) {
        this.examineeName = examineeName;
    }

    /**
     * Any int is stored, with no range check against a set of allowed codes.
     */
    public void setExamineeSex(int examineeSex) {
        this.examineeSex = examineeSex;
    }

    public void setGradeAgentId(String gradeAgentId) {
        this.gradeAgentId = gradeAgentId;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public void setIdType(int idType) {
        this.idType = idType;
    }

    public void setImportLogId(String importLogId) {
        this.importLogId = importLogId;
    }

    public void setIsFillSubject(int isFillSubject) {
        this.isFillSubject = isFillSubject;
    }

    public void setIsImport(int isImport) {
        this.isImport = isImport;
    }

    public void setIsInner(int isInner) {
        this.isInner = isInner;
    }

    /**
     * Any int is stored; no check ties it to orderId.
     */
    public void setIsPayed(int isPayed) {
        this.isPayed = isPayed;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    public void setReceiverAddressDetail(String receiverAddressDetail) {
        this.receiverAddressDetail = receiverAddressDetail;
    }

    public void setReceiverAddressInfo(String receiverAddressInfo) {
        this.receiverAddressInfo = receiverAddressInfo;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public void setReceiverPhone(String receiverPhone) {
        this.receiverPhone = receiverPhone;
    }

    public void setSignTime(String signTime) {
        this.signTime = signTime;
    }

    public void setSpecialtyId(String specialtyId) {
        this.specialtyId = specialtyId;
    }

    public void setSpecialtyName(String specialtyName) {
        this.specialtyName = specialtyName;
    }

    /**
     * Any int is stored as the status; no transition between codes is checked.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    /**
     * Stored as given; like receiverPhone, it is text with no format check.
     */
    public void setTeacherPhone(String teacherPhone) {
        this.teacherPhone = teacherPhone;
    }
}
