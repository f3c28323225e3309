package model;

import java.io.Serializable;

/**
 * One announcement (GetAnnouncement / GetContent reply) as the announcement and travel-help detail
 * screens show it and db.AnnouncementStore caches it in TB_Announcement. Comment holds the HTML text.
 */
public class ContentCache implements Serializable {

	/**
	 * Every field is text as received, so ids and versions compared as strings order by
	 * characters: "10" sorts before "9".
	 */
	private String id;
	private String title;
	private String comment;
	private String createUtc;
	private String version;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getCreateUtc() {
		return createUtc;
	}

	public void setCreateUtc(String createUtc) {
		this.createUtc = createUtc;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
