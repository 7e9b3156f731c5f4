/*
 * Holds one entry of eight string fields (id, thumb, title, browsenum, description, cost, quota
 * and acttime), each behind a plain getter and setter.
 */
package com.zalbero.rongkun.bean;

public class FoundTopnewsBean {
	private String id;
	private String thumb;
	private String title;
	/**
	 * browsenum, cost, quota and acttime are stored as text, so any numeric or date handling of
	 * them is left to the caller; nothing is parsed or checked here.
	 */
	private String browsenum;
	private String description;
	private String cost;
	private String quota;
	private String acttime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBrowsenum() {
		return browsenum;
	}

	public void setBrowsenum(String browsenum) {
		this.browsenum = browsenum;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCost() {
		return cost;
	}

	public void setCost(String cost) {
		this.cost = cost;
	}

	public String getQuota() {
		return quota;
	}

	public void setQuota(String quota) {
		this.quota = quota;
	}

	public String getActtime() {
		return acttime;
	}

	public void setActtime(String acttime) {
		this.acttime = acttime;
	}
}
