/*
 * Extends the base query condition with an advertiser id, a status, a type and campaign dates,
 * given either as exact start and end dates or as begin and end bounds on each.
 */
package com.telrinia.cma.util;

import java.util.Date;

/**
 * Condition criteria for filtering campaigns: by advertiser, status, type and flight dates.
 */
public class CampaignCondition extends Condition {
	/**
	 * advertiserId is 0 until set, and this class gives no special meaning to 0.
	 */
	private int advertiserId;
	/** 1 or 2 to filter on the status; other values do not filter */
	private int status;
	/**
	 * type is a free string, null until set, with no list of allowed values here.
	 */
	private String type;
	/**
	 * startDate and endDate are single dates, null until set, held apart from the range fields
	 * below; nothing here stops both forms from being filled in at once.
	 */
	private Date startDate;
	private Date endDate;
	/**
	 * Each range is a begin and end pair for one campaign date: for example, a startDateRangeBegin
	 * and startDateRangeEnd a month apart cover campaigns starting in that month. Either bound may
	 * be left null, and nothing checks that the begin is before the end.
	 */
	private Date startDateRangeBegin;
	private Date startDateRangeEnd;
	/**
	 * The end-date range works the same way for a campaign's end date and is independent of the
	 * start-date range.
	 */
	private Date endDateRangeBegin;
	private Date endDateRangeEnd;

	public int getAdvertiserId() {
		return advertiserId;
	}

	public void setAdvertiserId(int advertiserId) {
		this.advertiserId = advertiserId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public Date getStartDateRangeBegin() {
		return startDateRangeBegin;
	}

	public void setStartDateRangeBegin(Date startDateRangeBegin) {
		this.startDateRangeBegin = startDateRangeBegin;
	}

	public Date getStartDateRangeEnd() {
		return startDateRangeEnd;
	}

	public void setStartDateRangeEnd(Date startDateRangeEnd) {
		this.startDateRangeEnd = startDateRangeEnd;
	}

	public Date getEndDateRangeBegin() {
		return endDateRangeBegin;
	}

	public void setEndDateRangeBegin(Date endDateRangeBegin) {
		this.endDateRangeBegin = endDateRangeBegin;
	}

	public Date getEndDateRangeEnd() {
		return endDateRangeEnd;
	}

	public void setEndDateRangeEnd(Date endDateRangeEnd) {
		this.endDateRangeEnd = endDateRangeEnd;
	}
}
