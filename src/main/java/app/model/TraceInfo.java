/*
 * Serializable holder for a trace's identity, time range and contact text, plus an entries list,
 * with no logic beyond storing values. Every scalar is a string, so startUtc and endUtc are kept
 * exactly as given and callers convert them.
 */
package app.model;

import java.io.Serializable;
import java.util.List;

public final class TraceInfo implements Serializable
{
	public final String getRemark()
	{
		return remark;
	}

	public final void setRemark(String remark)
	{
		this.remark = remark;
	}

	/**
	 * The list is kept by reference, not copied. To serialize this object, its elements must be
	 * Serializable too.
	 */
	public final void setEntries(List entries)
	{
		this.entries = entries;
	}

	public final String getProvince()
	{
		return province;
	}

	public final void setProvince(String province)
	{
		this.province = province;
	}

	public final String getName()
	{
		return name;
	}

	public final void setName(String name)
	{
		this.name = name;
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

	public final String getEmail()
	{
		return email;
	}

	public final void setEmail(String email)
	{
		this.email = email;
	}

	public final String getCity()
	{
		return city;
	}

	public final void setCity(String city)
	{
		this.city = city;
	}

	public final List getEntries()
	{
		return entries;
	}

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

	public final String getVersion()
	{
		return version;
	}

	public final void setVersion(String version)
	{
		this.version = version;
	}

	/**
	 * Stored as raw text; no time parsing or time-zone conversion happens here.
	 */
	public final String getStartUtc()
	{
		return startUtc;
	}

	public final void setStartUtc(String startUtc)
	{
		this.startUtc = startUtc;
	}

	public final String getEndUtc()
	{
		return endUtc;
	}

	public final void setEndUtc(String endUtc)
	{
		this.endUtc = endUtc;
	}

	private String id;

	private String type;

	private String version;

	private String startUtc;

	private String endUtc;

	private String name;

	private String phone;

	private String address;

	private String email;

	private String city;
	
	private String province;
	
	private String remark;

	private List entries;
}
