/*
 * Holds one comment as six strings; nothing is validated or converted, so grade and createUtc come
 * back exactly as set, possibly null.
 */
package model;

import java.io.Serializable;

/**
 * One user comment on a place: who wrote it, the grade given, when and what.
 */
public class CommentInfo implements Serializable {

	/**
	 * No serialVersionUID is declared, so Java derives one from the class's shape; adding or
	 * removing fields changes it and breaks reading earlier serialized comments.
	 */
	private String id;
	private String userId;
	private String userName;
	private String grade;
	private String createUtc;
	private String content;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getCreateUtc() {
		return createUtc;
	}

	public void setCreateUtc(String createUtc) {
		this.createUtc = createUtc;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
