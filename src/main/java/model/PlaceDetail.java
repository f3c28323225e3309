/*
 * Holds one hall's data as strings and a raw comment List behind plain getters and setters, the
 * same shape as the shop model but with fee in place of fax, email and zipCode. No value is
 * checked or converted, and the list is shared by reference.
 */
package model;

import java.io.Serializable;
import java.util.List;

/**
 * A restaurant (hall) as the hall detail screen shows it and db.HallStore caches it.
 * Fee is the lowest price; Pic1 to Pic5 are picture URLs; Comments holds CommentInfo items.
 */
public class PlaceDetail implements Serializable {

	/**
	 * No serialVersionUID is declared, so the computed one changes whenever fields change, and
	 * older serialized halls then fail to load.
	 */
	private String id;
	private String name;
	private String province;
	private String city;
	private String area;
	private String addr;
	private String addrCode;
	/**
	 * Latitude and longitude are strings; parse before use, as null or non-numeric text makes
	 * Double.parseDouble throw.
	 */
	private String latitude;
	private String longitude;
	private String url;
	private String tel;
	private String description;
	private String businessHours;
	/**
	 * fee is text; compare prices only after parsing, since "80" sorts after "120" as strings.
	 */
	private String fee;
	private String rank;
	private String traffic;
	/**
	 * Five fixed picture slots; any not set stay null.
	 */
	private String pic1;
	private String pic2;
	private String pic3;
	private String pic4;
	private String pic5;
	private String bonus;
	private String version;
	private String videoUrl;
	private String audioUrl;
	/**
	 * commentNum is stored separately and nothing keeps it equal to comments.size().
	 */
	private String commentNum;
	/**
	 * Raw List, so elements come back as Object and need a cast; serializing the hall writes this
	 * list too and throws NotSerializableException if it or any element is not Serializable.
	 */
	private List comments;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getAddrCode() {
		return addrCode;
	}

	public void setAddrCode(String addrCode) {
		this.addrCode = addrCode;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getBusinessHours() {
		return businessHours;
	}

	public void setBusinessHours(String businessHours) {
		this.businessHours = businessHours;
	}

	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getTraffic() {
		return traffic;
	}

	public void setTraffic(String traffic) {
		this.traffic = traffic;
	}

	public String getPic1() {
		return pic1;
	}

	public void setPic1(String pic1) {
		this.pic1 = pic1;
	}

	public String getPic2() {
		return pic2;
	}

	public void setPic2(String pic2) {
		this.pic2 = pic2;
	}

	public String getPic3() {
		return pic3;
	}

	public void setPic3(String pic3) {
		this.pic3 = pic3;
	}

	public String getPic4() {
		return pic4;
	}

	public void setPic4(String pic4) {
		this.pic4 = pic4;
	}

	public String getPic5() {
		return pic5;
	}

	public void setPic5(String pic5) {
		this.pic5 = pic5;
	}

	public String getBonus() {
		return bonus;
	}

	public void setBonus(String bonus) {
		this.bonus = bonus;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getAudioUrl() {
		return audioUrl;
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	public String getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(String commentNum) {
		this.commentNum = commentNum;
	}

	/**
	 * Returns the stored list itself, or null if never set, so callers see and can change the same
	 * list.
	 */
	public List getComments() {
		return comments;
	}

	/**
	 * Stores the caller's list without copying, so later changes the caller makes show up here.
	 */
	public void setComments(List comments) {
		this.comments = comments;
	}
}
