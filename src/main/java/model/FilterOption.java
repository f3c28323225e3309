package model;

import java.io.Serializable;

/**
 * One choice of a list: a parameter row (type = UC_Parameter group, name, value), an area row
 * (value = UC_Addr code) or a filter the screens build themselves.
 */
public class FilterOption implements Serializable {

	private String type;
	private String name;
	/**
	 * For area rows value carries the UC_Addr code, so two rows with the same name can still
	 * differ by value.
	 */
	private String value;
	private String parentCode;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setParentCode(String parentCode) {
		this.parentCode = parentCode;
	}
}
