package com.pelbelor.hyw.aphone.event;

import android.os.Bundle;

public class ListItem {
	private int id;
	private Bundle extras;
	private String title;
	private int type;

	public ListItem(int id, int type, String title) {
		this.id = id;
		this.title = title;
		this.type = type;
	}

	/**
	 * 额外的键值对。<br>
	 * 某些特定的Item需要使用
	 */
	public void setExtras(Bundle extras) {
		this.extras = extras;
	}

	/**
	 * 获得 extra params
	 */
	public Bundle getExtras() {
		return extras;
	}

	public int getType() {
		return type;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

}
