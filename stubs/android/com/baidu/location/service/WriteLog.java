package com.baidu.location.service;

/** Stand-in for the Baidu location sample's log writer; it writes nothing. */
public class WriteLog {
	private static final WriteLog instance = new WriteLog();

	public static WriteLog getInstance() {
		return instance;
	}

	public void init() {
	}
}
