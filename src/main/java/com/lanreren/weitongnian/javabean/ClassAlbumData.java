/*
 * Serializable album record with plain getter and setter pairs for ids, timestamps kept as
 * strings, a cover image reference and a count. Only getTotalNumContent computes anything: it
 * returns custom display text when that is set, and otherwise builds a label from totalNum.
 */
package com.lanreren.weitongnian.javabean;

import com.zhaojin.utils.StringUtils;

import java.io.Serializable;

public class ClassAlbumData implements Serializable {
    private int id;
    private int totalNum;
    private String createTime;
    /**
     * Kept as a raw string; no parsing or format check happens in this class.
     */
    private int preImgId;
    private String updateTime;
    private String classId;
    private String name;
    private String preImg;
    private String termCode;
    private String unitId;
    /**
     * Optional display text for the count; when it is left unset, getTotalNumContent derives a
     * label from totalNum instead.
     */
    private String totalNumContent;


    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }


    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public int getTotalNum() {
        return totalNum;
    }

    /**
     * Returns totalNumContent unless StringUtils.isNullOrBlanK returns true for it, and then
     * appends the character 张 to totalNum. For example, totalNum 12 with no content gives "12张",
     * and 0 gives "0张".
     */
    public String getTotalNumContent() {
        return StringUtils.isNullOrBlanK(totalNumContent) ? totalNum + "张" : totalNumContent;
    }

    public void setTotalNumContent(String totalNumContent) {
        this.totalNumContent = totalNumContent;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setPreImgId(int preImgId) {
        this.preImgId = preImgId;
    }

    public int getPreImgId() {
        return preImgId;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassId() {
        return classId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPreImg(String preImg) {
        this.preImg = preImg;
    }

    public String getPreImg() {
        return preImg;
    }

    public void setTermCode(String termCode) {
        this.termCode = termCode;
    }

    public String getTermCode() {
        return termCode;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getUnitId() {
        return unitId;
    }
}
