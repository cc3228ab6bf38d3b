/*
 * Mutable bank option holding an icon int and a bank name, both set after construction.
 */
package com.privinia.entities;

/**
 * 选择银行
 */
public class MySelectBankModle {
	private int bankIcon;
	private String bankName;

	public int getBankIcon() {
		return bankIcon;
	}

	public void setBankIcon(int bankIcon) {
		this.bankIcon = bankIcon;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}
}
