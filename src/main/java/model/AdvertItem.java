/*
 * Carries one advert as eight plain strings filled through setters; nothing is parsed or checked,
 * so each value stays null until its setter runs. Readers get title, pic, url and content back
 * through getters.
 */
package model;

import java.io.Serializable;

/**
 * One advert of the home screen banner (GetAdvertList): picture, link, title and scrolling text.
 */
public class AdvertItem implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized adverts readable after recompiling, as long as the
	 * fields stay compatible; changing it makes earlier streams fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String pic;
	private String url;
	private String startUtc;
	private String endUtc;
	private String version;
	private String content;

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setStartUtc(String startUtc) {
		this.startUtc = startUtc;
	}

	public void setEndUtc(String endUtc) {
		this.endUtc = endUtc;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
