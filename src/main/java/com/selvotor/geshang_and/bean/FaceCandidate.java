/*
 * Holds one face-recognition candidate in public mutable fields: a face id, a tag, a person id and
 * name, and a confidence score.
 */
package com.selvotor.geshang_and.bean;

import java.io.Serializable;

// 描述 人脸候选结果信息
public class FaceCandidate implements Serializable {
    private static final long serialVersionUID = -706021673453464482L;

    public String mFaceId;
    public String mTag; // 人脸标签
    public String mPersonId; // 人员ID
    public String mPersonName; // 人员名称
    public double mConfidence; // 人脸识别的置信度
}
