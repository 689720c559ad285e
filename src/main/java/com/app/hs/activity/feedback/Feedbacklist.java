/*
 * Plain holder for one past feedback record: content, type, contact info, timestamps, processing
 * and answer text, and up to five image fields. Most fields are write-only through setters; only
 * answers and content have getters, and the package-private fields can be read directly by classes
 * in the same package.
 */
package com.app.hs.activity.feedback;

/**
 * 历史反馈
 */
public class Feedbacklist {

	String answers;
	String contactInfo;
	String content;
	String createTime;
	String feedbackId;
	String feedbackType;
	/**
	 * image1 to image5 are independent slots, each set on its own; nothing here ties their order
	 * or count to other fields.
	 */
	String image1;
	String image2;
	String image3;
	String image4;
	String image5;
	String processes;
	String solveTime;
	String updateTime;

	public String getAnswers() {
		return answers;
	}

	public void setAnswers(String answers) {
		this.answers = answers;
	}

	public void setContactInfo(String contactInfo) {
		this.contactInfo = contactInfo;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setFeedbackId(String feedbackId) {
		this.feedbackId = feedbackId;
	}

	public void setFeedbackType(String feedbackType) {
		this.feedbackType = feedbackType;
	}

	public void setImage1(String image1) {
		this.image1 = image1;
	}

	public void setImage2(String image2) {
		this.image2 = image2;
	}

	public void setImage3(String image3) {
		this.image3 = image3;
	}

	public void setImage4(String image4) {
		this.image4 = image4;
	}

	public void setImage5(String image5) {
		this.image5 = image5;
	}

	public void setProcesses(String processes) {
		this.processes = processes;
	}

	public void setSolveTime(String solveTime) {
		this.solveTime = solveTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
}
