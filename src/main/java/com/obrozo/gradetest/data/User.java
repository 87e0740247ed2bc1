package com.obrozo.gradetest.data;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Index;

/**
 * function: user info
 */
@Entity(indexes = {
        @Index(value = "id ASC", unique = true)
})
public class User {
    @Id(autoincrement = true)
    private Long id;// 数据库生成id

    // 用户信息
    private int authStatus;// 人脸认证状态，0-失败，1-成功
    private String avatarUrl;// 头像
    private String birthday;// 生日yy-MM-dd
    private String country;// 国籍，例如“中国”
    private String countryCode;// 国籍编码，例如“CN”
    private String email;// 邮箱

    // 考生信息，用户认证后考生信息才能通过接口获取
    private String examineeId;// 网报号
    private String examineeIdNo;// 证件号
    private String examineeName;// 考生名字
    private String examineePhoneNumber;// 手机号码
    private Integer examineeSex;// 性别1-女 2-男
    private String homeLocation;// 户籍地，例如“北京”

    private int idType;// 证件类型，1-居民身份证 2-港澳通行证 3-台湾通行证 4-护照 5-港澳居住证 6-台湾居住证 7-中华人民共和国外国人永久居留证

    private int isOverseas;// 是否境外考生，0-中国，1-海外
    private String nationality;// 国籍中文，例如“中国”
    private String nationalityCode;// 国籍编码，例如CN
    private String officialPhoto;// 官方人脸，直接添加""

    private String phoneNumber;// 手机号码
    private String serverHost;// 记录最近登录的属于哪个国家，serverHost指的是国家码 CN
    private String token;// 登录后在服务端存储的token
    private String userName;// 用户姓名
    private int isImport;// 是否属于导入的考生，服务器可以直接修改考生id
    private String examineeNameSpell;//考生拼音名
    private String newestPhoto;// 考生最新照片
    private String newestSuccessPhoto;// 最近一次人脸认证成功的照片
    private int recordCertifyResult;// 照片认证结果
    private int officialAuthStatus;// 官方认证状态 1-事业单位认证（人保部） 2-企业认证（协会） 3-学生证认证（学校）
    private String unpassReason;// 认证失败原因

    public int getAuthStatus() {
        return this.authStatus;
    }

    public String getAvatarUrl() {
        return this.avatarUrl;
    }

    public String getBirthday() {
        return this.birthday;
    }

    public String getCountry() {
        return this.country;
    }

    public String getCountryCode() {
        return this.countryCode;
    }

    public String getEmail() {
        return this.email;
    }

    public String getExamineeId() {
        return this.examineeId;
    }

    public String getExamineeIdNo() {
        return this.examineeIdNo;
    }

    public String getExamineeName() {
        return this.examineeName;
    }

    public String getExamineeNameSpell() {
        return this.examineeNameSpell;
    }

    public String getExamineePhoneNumber() {
        return this.examineePhoneNumber;
    }

    public Integer getExamineeSex() {
        return this.examineeSex;
    }

    public String getHomeLocation() {
        return this.homeLocation;
    }

    public Long getId() {
        return this.id;
    }

    public int getIdType() {
        return this.idType;
    }

    public int getIsImport() {
        return this.isImport;
    }

    public int getIsOverseas() {
        return this.isOverseas;
    }

    public String getNationality() {
        return this.nationality;
    }

    public String getNationalityCode() {
        return this.nationalityCode;
    }

    public String getNewestPhoto() {
        return this.newestPhoto;
    }

    public String getNewestSuccessPhoto() {
        return this.newestSuccessPhoto;
    }

    public int getOfficialAuthStatus() {
        return this.officialAuthStatus;
    }

    public String getOfficialPhoto() {
        return this.officialPhoto;
    }

    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    public int getRecordCertifyResult() {
        return this.recordCertifyResult;
    }

    public String getServerHost() {
        return this.serverHost;
    }

    public String getToken() {
        return this.token;
    }

    public String getUnpassReason() {
        return this.unpassReason;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setAuthStatus(int authStatus) {
        this.authStatus = authStatus;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setEmail(String email) {
        this.email = email;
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

    public void setExamineeNameSpell(String examineeNameSpell) {
        this.examineeNameSpell = examineeNameSpell;
    }

    public void setExamineePhoneNumber(String examineePhoneNumber) {
        this.examineePhoneNumber = examineePhoneNumber;
    }

    public void setExamineeSex(Integer examineeSex) {
        this.examineeSex = examineeSex;
    }

    public void setHomeLocation(String homeLocation) {
        this.homeLocation = homeLocation;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIdType(int idType) {
        this.idType = idType;
    }

    public void setIsImport(int isImport) {
        this.isImport = isImport;
    }

    public void setIsOverseas(int isOverseas) {
        this.isOverseas = isOverseas;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public void setNationalityCode(String nationalityCode) {
        this.nationalityCode = nationalityCode;
    }

    public void setNewestPhoto(String newestPhoto) {
        this.newestPhoto = newestPhoto;
    }

    public void setNewestSuccessPhoto(String newestSuccessPhoto) {
        this.newestSuccessPhoto = newestSuccessPhoto;
    }

    public void setOfficialAuthStatus(int officialAuthStatus) {
        this.officialAuthStatus = officialAuthStatus;
    }

    public void setOfficialPhoto(String officialPhoto) {
        this.officialPhoto = officialPhoto;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setRecordCertifyResult(int recordCertifyResult) {
        this.recordCertifyResult = recordCertifyResult;
    }

    public void setServerHost(String serverHost) {
        this.serverHost = serverHost;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUnpassReason(String unpassReason) {
        this.unpassReason = unpassReason;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
    @Generated(hash = 1521479031)
    public User(Long id, int authStatus, String avatarUrl, String birthday,
            String country, String countryCode, String email, String examineeId,
            String examineeIdNo, String examineeName, String examineePhoneNumber,
            Integer examineeSex, String homeLocation, int idType, int isOverseas,
            String nationality, String nationalityCode, String officialPhoto,
            String phoneNumber, String serverHost, String token, String userName,
            int isImport, String examineeNameSpell, String newestPhoto,
            String newestSuccessPhoto, int recordCertifyResult,
            int officialAuthStatus, String unpassReason) {
        this.id = id;
        this.authStatus = authStatus;
        this.avatarUrl = avatarUrl;
        this.birthday = birthday;
        this.country = country;
        this.countryCode = countryCode;
        this.email = email;
        this.examineeId = examineeId;
        this.examineeIdNo = examineeIdNo;
        this.examineeName = examineeName;
        this.examineePhoneNumber = examineePhoneNumber;
        this.examineeSex = examineeSex;
        this.homeLocation = homeLocation;
        this.idType = idType;
        this.isOverseas = isOverseas;
        this.nationality = nationality;
        this.nationalityCode = nationalityCode;
        this.officialPhoto = officialPhoto;
        this.phoneNumber = phoneNumber;
        this.serverHost = serverHost;
        this.token = token;
        this.userName = userName;
        this.isImport = isImport;
        this.examineeNameSpell = examineeNameSpell;
        this.newestPhoto = newestPhoto;
        this.newestSuccessPhoto = newestSuccessPhoto;
        this.recordCertifyResult = recordCertifyResult;
        this.officialAuthStatus = officialAuthStatus;
        this.unpassReason = unpassReason;
    }
    @Generated(hash = 1666713784)
    public User() {
    }

}
