/*
 * Serializable holder for one listing's text fields and two lists, with accessors and no logic
 * beyond storing values. Every scalar is a String, so numbers, coordinates, times and flags go in
 * and come out unconverted, and callers parse them. items and comments hold whatever list the
 * setter received, so the object shares that list with the caller.
 */
package app.model;

import java.io.Serializable;
import java.util.List;

public final class ScenicItem implements Serializable
{
	/**
	 * A fixed serialVersionUID keeps serialized instances readable while it stays the same.
	 * Changing it makes earlier serialized forms fail to deserialize.
	 */
	private static final long serialVersionUID = -4376358892047845097L;

	/**
	 * sortKey is stored as given and compared nowhere in this class. Any ordering comes from the
	 * caller's own comparison of this text.
	 */
	public final String getSortKey()
	{
		return sortKey;
	}

	public final void setSortKey(String sortKey)
	{
		this.sortKey = sortKey;
	}
	
	public final void setEmail(String email)
	{
		this.email = email;
	}

	public final String getEmail()
	{
		return email;
	}

	public final void setCity(String city)
	{
		this.city = city;
	}

	public final String getCity()
	{
		return city;
	}

	public final void setProvince(String province)
	{
		this.province = province;
	}

	public final String getProvince()
	{
		return province;
	}

	public final void setZipCode(String zipCode)
	{
		this.zipCode = zipCode;
	}

	public final String getZipCode()
	{
		return zipCode;
	}

	public final void setRemark(String remark)
	{
		this.remark = remark;
	}

	public final String getRemark()
	{
		return remark;
	}

	public final void setStatus(String status)
	{
		this.status = status;
	}

	public final String getStatus()
	{
		return status;
	}

	public final void setCreateTime(String createTime)
	{
		this.createTime = createTime;
	}

	public final String getCreateTime()
	{
		return createTime;
	}

	public final void setName(String name)
	{
		this.name = name;
	}

	public final String getName()
	{
		return name;
	}

	public final String getUrl()
	{
		return url;
	}

	public final void setUrl(String url)
	{
		this.url = url;
	}

	public final String getPhone()
	{
		return phone;
	}

	public final void setPhone(String phone)
	{
		this.phone = phone;
	}

	public final String getAddress()
	{
		return address;
	}

	public final void setAddress(String address)
	{
		this.address = address;
	}

	/**
	 * The list is kept, not copied, so later changes the caller makes show through getItems. To
	 * serialize this object, the list's elements must be Serializable too.
	 */
	public final void setItems(List items)
	{
		this.items = items;
	}

	public final List getItems()
	{
		return items;
	}

	public final String getUpdateTime()
	{
		return updateTime;
	}

	public final void setUpdateTime(String updateTime)
	{
		this.updateTime = updateTime;
	}

	private String name;

	private String phone;

	private String address;

	private String url;

	private String updateTime;

	private List items;

	private String email;

	private String city;

	private String province;

	private String zipCode;

	private String remark;

	private String status;

	private String createTime;
	
	/**
	 * The fields from id through rank are plain text, each with a getter and setter below. Nothing
	 * here checks their format, so any of them may hold any text or null.
	 */
	private String id;
	
	private String type;
	
	private String code;
	
	private String title;
	
	private String desc;
	
	private String icon;
	
	private String extra;
	
	private String startTime;
	
	private String endTime;
	
	/**
	 * price, count, score, weight and rank are strings. Ordering them as text puts "10" before
	 * "9", so callers must parse them to compare numerically.
	 */
	private String price;
	
	private String count;
	
	private String unit;
	
	private String label;
	
	private String owner;
	
	private String role;
	
	private String level;
	
	private String group;
	
	private String tag;
	
	private String note;
	
	private String source;
	
	private String target;
	
	private String score;
	
	private String weight;
	
	private String rank;
	
	private String sortKey;

	public final String getId()
	{
		return id;
	}

	public final void setId(String id)
	{
		this.id = id;
	}

	public final String getType()
	{
		return type;
	}

	public final void setType(String type)
	{
		this.type = type;
	}

	public final String getCode()
	{
		return code;
	}

	public final void setCode(String code)
	{
		this.code = code;
	}

	public final String getTitle()
	{
		return title;
	}

	public final void setTitle(String title)
	{
		this.title = title;
	}

	public final String getDesc()
	{
		return desc;
	}

	public final void setDesc(String desc)
	{
		this.desc = desc;
	}

	public final String getIcon()
	{
		return icon;
	}

	public final void setIcon(String icon)
	{
		this.icon = icon;
	}

	public final String getExtra()
	{
		return extra;
	}

	public final void setExtra(String extra)
	{
		this.extra = extra;
	}

	public final String getStartTime()
	{
		return startTime;
	}

	public final void setStartTime(String startTime)
	{
		this.startTime = startTime;
	}

	public final String getEndTime()
	{
		return endTime;
	}

	public final void setEndTime(String endTime)
	{
		this.endTime = endTime;
	}

	public final String getPrice()
	{
		return price;
	}

	public final void setPrice(String price)
	{
		this.price = price;
	}

	public final String getCount()
	{
		return count;
	}

	public final void setCount(String count)
	{
		this.count = count;
	}

	public final String getUnit()
	{
		return unit;
	}

	public final void setUnit(String unit)
	{
		this.unit = unit;
	}

	public final String getLabel()
	{
		return label;
	}

	public final void setLabel(String label)
	{
		this.label = label;
	}

	public final String getOwner()
	{
		return owner;
	}

	public final void setOwner(String owner)
	{
		this.owner = owner;
	}

	public final String getRole()
	{
		return role;
	}

	public final void setRole(String role)
	{
		this.role = role;
	}

	public final String getLevel()
	{
		return level;
	}

	public final void setLevel(String level)
	{
		this.level = level;
	}

	public final String getGroup()
	{
		return group;
	}

	public final void setGroup(String group)
	{
		this.group = group;
	}

	public final String getTag()
	{
		return tag;
	}

	public final void setTag(String tag)
	{
		this.tag = tag;
	}

	public final String getNote()
	{
		return note;
	}

	public final void setNote(String note)
	{
		this.note = note;
	}

	public final String getSource()
	{
		return source;
	}

	public final void setSource(String source)
	{
		this.source = source;
	}

	public final String getTarget()
	{
		return target;
	}

	public final void setTarget(String target)
	{
		this.target = target;
	}

	public final String getScore()
	{
		return score;
	}

	public final void setScore(String score)
	{
		this.score = score;
	}

	public final String getWeight()
	{
		return weight;
	}

	public final void setWeight(String weight)
	{
		this.weight = weight;
	}

	public final String getRank()
	{
		return rank;
	}

	public final void setRank(String rank)
	{
		this.rank = rank;
	}
	
	
	/**
	 * The spot fields below come from the GetSpot reply and the TB_Sport1 cache. regionCode is the
	 * AddrCode, and videoUrl holds the reply's HasVedio flag ("1" when the spot has live video).
	 */
	private String regionCode;

	private String packingNum;

	private String fax;

	private String traffic;

	/**
	 * Coordinates are strings. A caller needing degrees must parse them, and a null or empty value
	 * reaches it unchanged.
	 */
	private String latitude;

	private String longitude;

	private String belongArea;

	private String taste;

	private String atmosphere;

	private String roomNum;

	private String bedNum;

	private String videoUrl;

	private String audioUrl;

	private String holidays;

	private String subject;

	/**
	 * Five fixed picture slots, each with its own accessor. There is no list form, so code that
	 * walks them names pic1 to pic5 in turn.
	 */
	private String pic1;

	private String pic2;

	private String pic3;

	private String pic4;

	private String pic5;

	private String bonus;

	private String version;

	/**
	 * commentNum is text held apart from the comments list. Nothing here keeps the two in step, so
	 * the count can differ from the list's size.
	 */
	private String commentNum;

	/**
	 * CommentInfo entries, stored by reference like items.
	 */
	private List comments;

	public final String getRegionCode()
	{
		return regionCode;
	}

	public final void setRegionCode(String regionCode)
	{
		this.regionCode = regionCode;
	}

	public final String getPackingNum()
	{
		return packingNum;
	}

	public final void setPackingNum(String packingNum)
	{
		this.packingNum = packingNum;
	}

	public final String getFax()
	{
		return fax;
	}

	public final void setFax(String fax)
	{
		this.fax = fax;
	}

	public final String getTraffic()
	{
		return traffic;
	}

	public final void setTraffic(String traffic)
	{
		this.traffic = traffic;
	}

	public final String getLatitude()
	{
		return latitude;
	}

	public final void setLatitude(String latitude)
	{
		this.latitude = latitude;
	}

	public final String getLongitude()
	{
		return longitude;
	}

	public final void setLongitude(String longitude)
	{
		this.longitude = longitude;
	}

	public final String getBelongArea()
	{
		return belongArea;
	}

	public final void setBelongArea(String belongArea)
	{
		this.belongArea = belongArea;
	}

	public final String getTaste()
	{
		return taste;
	}

	public final void setTaste(String taste)
	{
		this.taste = taste;
	}

	public final String getAtmosphere()
	{
		return atmosphere;
	}

	public final void setAtmosphere(String atmosphere)
	{
		this.atmosphere = atmosphere;
	}

	public final String getRoomNum()
	{
		return roomNum;
	}

	public final void setRoomNum(String roomNum)
	{
		this.roomNum = roomNum;
	}

	public final String getBedNum()
	{
		return bedNum;
	}

	public final void setBedNum(String bedNum)
	{
		this.bedNum = bedNum;
	}

	public final String getVideoUrl()
	{
		return videoUrl;
	}

	public final void setVideoUrl(String videoUrl)
	{
		this.videoUrl = videoUrl;
	}

	public final String getAudioUrl()
	{
		return audioUrl;
	}

	public final void setAudioUrl(String audioUrl)
	{
		this.audioUrl = audioUrl;
	}

	public final String getHolidays()
	{
		return holidays;
	}

	public final void setHolidays(String holidays)
	{
		this.holidays = holidays;
	}

	public final String getSubject()
	{
		return subject;
	}

	public final void setSubject(String subject)
	{
		this.subject = subject;
	}

	public final String getPic1()
	{
		return pic1;
	}

	public final void setPic1(String pic1)
	{
		this.pic1 = pic1;
	}

	public final String getPic2()
	{
		return pic2;
	}

	public final void setPic2(String pic2)
	{
		this.pic2 = pic2;
	}

	public final String getPic3()
	{
		return pic3;
	}

	public final void setPic3(String pic3)
	{
		this.pic3 = pic3;
	}

	public final String getPic4()
	{
		return pic4;
	}

	public final void setPic4(String pic4)
	{
		this.pic4 = pic4;
	}

	public final String getPic5()
	{
		return pic5;
	}

	public final void setPic5(String pic5)
	{
		this.pic5 = pic5;
	}

	public final String getBonus()
	{
		return bonus;
	}

	public final void setBonus(String bonus)
	{
		this.bonus = bonus;
	}

	public final String getVersion()
	{
		return version;
	}

	public final void setVersion(String version)
	{
		this.version = version;
	}

	public final String getCommentNum()
	{
		return commentNum;
	}

	public final void setCommentNum(String commentNum)
	{
		this.commentNum = commentNum;
	}

	public final List getComments()
	{
		return comments;
	}

	public final void setComments(List comments)
	{
		this.comments = comments;
	}
}
