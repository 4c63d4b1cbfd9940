/*
 * Mutable holder of a status report with getters and setters for six fields. Numbers start at 0
 * and strings at null until set, so a reader cannot tell an unset status, type or level from an
 * explicit 0.
 */
package com.callaren.sdk.entity;

public class StatusInfo {
	private int status;
	private int type;
	private String description;
	private long timestamp;
	private String message;
	private int level;
	
	public int getStatus() {
		return status;
	}
	
	public void setStatus(int status) {
		this.status = status;
	}
	
	/**
	 * Stored as given; nothing here checks its unit or range.
	 */
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	
	public void setMessage(String message) {
		this.message = message;
	}
	
	public int getType() {
		return type;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	public String getMessage() {
		return message;
	}
	
	public void setLevel(int level) {
		this.level = level;
	}
	
	public String getDescription() {
		return description;
	}
	
	public int getLevel() {
		return level;
	}
	
	public long getTimestamp() {
		return timestamp;
	}
}
