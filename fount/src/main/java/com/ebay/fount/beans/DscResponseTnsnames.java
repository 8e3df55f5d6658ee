package com.ebay.fount.beans;

/**
 * The Windows and Unix tnsnames entries of one datasource.
 */
public class DscResponseTnsnames {
	/**
	 * This class lacks ignoreUnknown, so an extra key here makes reading fail.
	 */
	private String win;
	private String unix;

	public String getWin() {
		return win;
	}

	public void setWin(String win) {
		this.win = win;
	}

	public String getUnix() {
		return unix;
	}

	public void setUnix(String unix) {
		this.unix = unix;
	}
}
