/*
 * Plain holder of string values with no logic, parsing or checks. Each field is set and read as
 * the caller gives it, so any conversion of amounts or dates happens outside this class.
 */
package app.model;

public final class ItemSelector
{
	public final String getCode()
	{
		return code;
	}

	public final void setCode(String code)
	{
		this.code = code;
	}

	public final String getName()
	{
		return name;
	}

	public final void setName(String name)
	{
		this.name = name;
	}

	public final String getType()
	{
		return type;
	}

	public final void setType(String type)
	{
		this.type = type;
	}

	public final String getStatus()
	{
		return status;
	}

	public final void setStatus(String status)
	{
		this.status = status;
	}

	/**
	 * Dates are kept as plain strings in whatever format the caller supplies.
	 */
	public final String getStartDate()
	{
		return startDate;
	}

	public final void setStartDate(String startDate)
	{
		this.startDate = startDate;
	}

	public final String getEndDate()
	{
		return endDate;
	}

	public final void setEndDate(String endDate)
	{
		this.endDate = endDate;
	}

	/**
	 * amount and balance are text, not numbers, so callers must parse them before doing
	 * arithmetic.
	 */
	public final String getAmount()
	{
		return amount;
	}

	public final void setAmount(String amount)
	{
		this.amount = amount;
	}

	public final String getBalance()
	{
		return balance;
	}

	public final void setBalance(String balance)
	{
		this.balance = balance;
	}

	public final void setFee(String fee)
	{
		this.fee = fee;
	}

	public final void setTax(String tax)
	{
		this.tax = tax;
	}

	public final void setDiscount(String discount)
	{
		this.discount = discount;
	}

	public final void setTotal(String total)
	{
		this.total = total;
	}

	public final void setMemo(String memo)
	{
		this.memo = memo;
	}

	private String code;

	private String name;

	private String type;

	private String status;

	private String startDate;

	private String endDate;

	private String amount;

	private String balance;

	private String fee;

	private String tax;

	private String discount;

	private String total;

	private String memo;
}
