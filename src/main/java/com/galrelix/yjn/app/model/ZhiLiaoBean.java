/*
 * Holds one user's profile as plain String fields covering identity, contact and ID-card
 * verification data, service charges and car details, introduction texts with their photo fields,
 * and label fields, each reached through a getter and setter pair. It has no logic: nothing is
 * derived, checked or converted, so ages, charges, counts and states all stay text and every
 * caller must parse or compare them itself. Being Serializable, an instance can be written out and
 * read back as a copy, for example when stored in an Android Intent or Bundle. Fields are
 * independent, so setters can be called in any order.
 */
package com.galrelix.yjn.app.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape;
 * changing fields or non-private methods changes that value, and copies written under the old
 * shape then fail to read back.
 */
public class ZhiLiaoBean implements Serializable{

    /** 智聊id（用户id） */
    private String id;
    /** 用户真实姓名 */
    private String realName;
    /** 手机号码 */
    private String phone;
    /** 昵称 */
    private String nickname;
    /** 性别 */
    private String sex;
    /** 年龄 */
    private String age;
    /** 城市id */
    private String cityId;
    /** 智聊服务城市 */
    private String serviceCity;
    /** 个性签名 */
    private String signature;
    /** 头像url */
    private String headiconUrl;
    /** 毕业院校 */
    private String college;
    /** 实名认证状态（2为已认证） */
    private String identificationState;
    /** 身份证号码 */
    private String idcardNumber;
    /** 身份证正面照片url */
    private String idcardProsUrl;
    /** 身份证反面照片url */
    private String idcardConsUrl;
    /**
     * Not transient, so it is written out whenever the bean is serialized, together with the phone
     * number, ID-card number and ID photo URLs above.
     */
    private String token;
    /**
     * Kept as a string like the other states here; this class defines no allowed values, so any
     * check on it is a text comparison done by callers.
     */
    private String serviceCarState;
    /** 服务费用 */
    private String serviceCharge;
    /** 行驶证url */
    private String drivingLicenseUrl;
    /** 行驶认证 */
    private String serviceCarAuth;
    /** 服务车费用 */
    private String serviceCarCharge;
    /**
     * Holds a single string; this class never splits or joins it, so any separator between paths
     * is up to whoever writes and reads it.
     */
    private String photoPaths;
    /**  服务自己介绍  **/
    private String selfIntroductions;
    /**  服务自己照片  */
    private String selfIntroductionsPhoto;
    /**  智聊生活介绍  */
    private String selflifeIntroductions;
    /**   智聊生活照片  **/
    private String selflifeIntroductionsPhoto;
    /**  城市留学介绍  */
    private String selfcityIntroductions;
    /**   城市留学照片  **/
    private String selfcityIntroductionsPhoto;
    /** 专业服务介绍 */
    private String servicesIntroductions;
    /** 专业服务照片 */
    private String servicesIntroductionsPhoto;
    /** 擅长标签 */
    private String selfdomLabel;
    /** 服务旅途标签 */
    private String travelLabel;
    /** 特殊技能标签 */
    private String skillLabel;
    /** 工作 */
    private String occupation;
    /** 学历 */
    private String degree;
    /**
     * Held as text like age and the charges; a caller that needs a count must parse it and handle
     * null or non-numeric values itself.
     */
    private String visits;

    /**
     * Each getter and setter below reads or writes one field directly with no checks, so null,
     * empty and malformed strings pass through unchanged and any field never set reads as null.
     */
    public String getVisits() {
        return visits;
    }

    public void setVisits(String visits) {
        this.visits = visits;
    }

    public String getSelfIntroductions() {
        return selfIntroductions;
    }

    public void setSelfIntroductions(String selfIntroductions) {
        this.selfIntroductions = selfIntroductions;
    }

    public String getSelfIntroductionsPhoto() {
        return selfIntroductionsPhoto;
    }

    public void setSelfIntroductionsPhoto(String selfIntroductionsPhoto) {
        this.selfIntroductionsPhoto = selfIntroductionsPhoto;
    }

    public String getSelflifeIntroductions() {
        return selflifeIntroductions;
    }

    public void setSelflifeIntroductions(String selflifeIntroductions) {
        this.selflifeIntroductions = selflifeIntroductions;
    }

    public String getSelflifeIntroductionsPhoto() {
        return selflifeIntroductionsPhoto;
    }

    public void setSelflifeIntroductionsPhoto(String selflifeIntroductionsPhoto) {
        this.selflifeIntroductionsPhoto = selflifeIntroductionsPhoto;
    }

    public String getSelfcityIntroductions() {
        return selfcityIntroductions;
    }

    public void setSelfcityIntroductions(String selfcityIntroductions) {
        this.selfcityIntroductions = selfcityIntroductions;
    }

    public String getSelfcityIntroductionsPhoto() {
        return selfcityIntroductionsPhoto;
    }

    public void setSelfcityIntroductionsPhoto(String selfcityIntroductionsPhoto) {
        this.selfcityIntroductionsPhoto = selfcityIntroductionsPhoto;
    }

    public String getServicesIntroductions() {
        return servicesIntroductions;
    }

    public void setServicesIntroductions(String servicesIntroductions) {
        this.servicesIntroductions = servicesIntroductions;
    }

    public String getServicesIntroductionsPhoto() {
        return servicesIntroductionsPhoto;
    }

    public void setServicesIntroductionsPhoto(String servicesIntroductionsPhoto) {
        this.servicesIntroductionsPhoto = servicesIntroductionsPhoto;
    }

    public String getSelfdomLabel() {
        return selfdomLabel;
    }

    public void setSelfdomLabel(String selfdomLabel) {
        this.selfdomLabel = selfdomLabel;
    }

    public String getTravelLabel() {
        return travelLabel;
    }

    public void setTravelLabel(String travelLabel) {
        this.travelLabel = travelLabel;
    }

    public String getSkillLabel() {
        return skillLabel;
    }

    public void setSkillLabel(String skillLabel) {
        this.skillLabel = skillLabel;
    }

    public String getDegree() {
        return degree;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getServiceCarState() {
        return serviceCarState;
    }

    public void setServiceCarState(String serviceCarState) {
        this.serviceCarState = serviceCarState;
    }

    /**
     * The charge is text with no unit or currency attached here; parsing, rounding and formatting
     * are left to callers.
     */
    public String getServiceCharge() {
        return serviceCharge;
    }

    public void setServiceCharge(String serviceCharge) {
        this.serviceCharge = serviceCharge;
    }

    public String getDrivingLicenseUrl() {
        return drivingLicenseUrl;
    }

    public void setDrivingLicenseUrl(String drivingLicenseUrl) {
        this.drivingLicenseUrl = drivingLicenseUrl;
    }

    /**
     * Returns the ID-card number exactly as stored; nothing here masks or validates it.
     */
    public String getIdcardNumber() {
        return idcardNumber;
    }

    public void setIdcardNumber(String idcardNumber) {
        this.idcardNumber = idcardNumber;
    }

    public String getServiceCarCharge() {
        return serviceCarCharge;
    }

    public void setServiceCarCharge(String serviceCarCharge) {
        this.serviceCarCharge = serviceCarCharge;
    }

    public String getPhotoPaths() {
        return photoPaths;
    }

    public void setPhotoPaths(String photoPaths) {
        this.photoPaths = photoPaths;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * Age is a string, so range or order checks need parsing first; as text, "9" sorts after "10".
     */
    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getCollege() {
        return college;
    }

    public void setCollege(String college) {
        this.college = college;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getHeadiconUrl() {
        return headiconUrl;
    }

    public void setHeadiconUrl(String headiconUrl) {
        this.headiconUrl = headiconUrl;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getServiceCity() {
        return serviceCity;
    }

    public void setServiceCity(String serviceCity) {
        this.serviceCity = serviceCity;
    }

    /**
     * The value is a String, so callers must compare it with equals against "2", not with ==.
     */
    public String getIdentificationState() {
        return identificationState;
    }

    public void setIdentificationState(String identificationState) {
        this.identificationState = identificationState;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIdcardProsUrl() {
        return idcardProsUrl;
    }

    public void setIdcardProsUrl(String idcardProsUrl) {
        this.idcardProsUrl = idcardProsUrl;
    }

    public String getIdcardConsUrl() {
        return idcardConsUrl;
    }

    public void setIdcardConsUrl(String idcardConsUrl) {
        this.idcardConsUrl = idcardConsUrl;
    }

    public String getServiceCarAuth() {
        return serviceCarAuth;
    }

    public void setServiceCarAuth(String serviceCarAuth) {
        this.serviceCarAuth = serviceCarAuth;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
