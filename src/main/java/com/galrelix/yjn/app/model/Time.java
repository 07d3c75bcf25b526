/*
 * Serializable bean for one day of a planner's booking calendar, holding both the server's date
 * record and the day number used to draw a calendar cell.
 */
package com.galrelix.yjn.app.model;

import java.io.Serializable;

/**
 * 知了可预约日期；日历中的一格由Time(year, month, day)生成，再合并服务器返回的状态
 */
@SuppressWarnings("serial")
public class Time implements Serializable {

	private String id;
	private String zhiliaoId; // 知了规划师id
	private String time; // 日期 yyyy-MM-dd，只有服务器返回的日期才有
	private String state; // 可接单日 / 已接单日
	private String week; // 星期
	/**
	 * Zero for beans built by the no-argument constructor, such as parsed server records; only the
	 * three-argument constructor sets it.
	 */
	private int date; // 日历格中的日（几号）

	public Time() {
	}

	/**
	 * 日历中的一天，month从1开始；time留空，合并到服务器数据后才可选
	 */
	public Time(int year, int month, int day) {
		// Only the day is kept; the other fields stay null until they are set.
		this.date = day;
	}

	public int getDate() {
		return date;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getZhiliaoId() {
		return zhiliaoId;
	}

	public void setZhiliaoId(String zhiliaoId) {
		this.zhiliaoId = zhiliaoId;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}
}
