/*
 * List entry whose type, value and text are fixed by the constructor, plus an optional Bundle of
 * extras that stays null until setExtras is called.
 */
package com.pelbelor.hyw.aphone.event;

import android.os.Bundle;

public class ListItem {
	private int value;
	private Bundle extras;
	private String text;
	private int type;

	/**
	 * The parameter order is type, value, text, which differs from the field order.
	 */
	public ListItem(int type, int value, String text) {
		this.value = value;
		this.text = text;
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

	public int getValue() {
		return value;
	}

	public String getText() {
		return text;
	}

}
