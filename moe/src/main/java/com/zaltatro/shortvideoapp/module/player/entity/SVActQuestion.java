/*
 * Holds a question-activity record, with its nested SVActQuestionList, and lets it cross process
 * or component boundaries as an Android Parcelable. writeToParcel and the Parcel constructor must
 * keep one field order, since a Parcel stores values without names. CREATOR rebuilds instances
 * through that constructor.
 */
package com.zaltatro.shortvideoapp.module.player.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.shortvideo.common.model.marker.Marker;

public class SVActQuestion implements Parcelable ,Marker{

    public String questionId;			//问题ID
    public int term;				//期数
    public String startDate;		//开始时间
    public String endDate;		//结束时间
    public String termText;		//活动期数
    public int status;			//活动状态
    /**
     * Written with writeParcelable and read back with SVActQuestionList's class loader, so a null
     * question survives the round trip as null.
     */
    public SVActQuestionList question;			//题目内容
    public String answer;		//正确答案
    public String text;
    public String publishTimeText;		//答题公布时间提示语
    public String activityText;			//活动文案
    public String userOption;			//用户选择
    public float bonus;		//用户收益
    public int kugouId;		//用户酷狗ID
    public String buttonText;		//按钮文案
    public String buttonLink;		//按钮跳转
    public String withdrawLink;		//提现规则
    public String commitSuccessStr;		//报名成功话术

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.questionId);
        dest.writeInt(this.term);
        dest.writeString(this.startDate);
        dest.writeString(this.endDate);
        dest.writeString(this.termText);
        dest.writeInt(this.status);
        dest.writeParcelable(this.question, flags);
        dest.writeString(this.answer);
        dest.writeString(this.text);
        dest.writeString(this.publishTimeText);
        dest.writeString(this.activityText);
        dest.writeString(this.userOption);
        dest.writeFloat(this.bonus);
        dest.writeInt(this.kugouId);
        dest.writeString(this.buttonText);
        dest.writeString(this.buttonLink);
        dest.writeString(this.withdrawLink);
        dest.writeString(this.commitSuccessStr);
    }

    /**
     * Leaves every field at its default, for callers that fill the public fields directly.
     */
    public SVActQuestion() {
    }

    protected SVActQuestion(Parcel in) {
        this.questionId = in.readString();
        this.term = in.readInt();
        this.startDate = in.readString();
        this.endDate = in.readString();
        this.termText = in.readString();
        this.status = in.readInt();
        this.question = in.readParcelable(SVActQuestionList.class.getClassLoader());
        this.answer = in.readString();
        this.text = in.readString();
        this.publishTimeText = in.readString();
        this.activityText = in.readString();
        this.userOption = in.readString();
        this.bonus = in.readFloat();
        this.kugouId = in.readInt();
        this.buttonText = in.readString();
        this.buttonLink = in.readString();
        this.withdrawLink = in.readString();
        this.commitSuccessStr = in.readString();
    }

    /**
     * Android looks up this public static CREATOR field to unparcel instances, and newArray
     * supplies typed arrays of the requested size.
     */
    public static final Parcelable.Creator<SVActQuestion> CREATOR = new Parcelable.Creator<SVActQuestion>() {
        @Override
        public SVActQuestion createFromParcel(Parcel source) {
            return new SVActQuestion(source);
        }

        @Override
        public SVActQuestion[] newArray(int size) {
            return new SVActQuestion[size];
        }
    };
}
