/*
 * Holds the outcome handed back to the page after an ID card check: a text value, a photo path,
 * the card data bytes and a status code. A new instance starts with status 3, which means "read
 * the card again".
 */
package com.bluetooth.entity;

import java.util.Arrays;

/**
 * 
 * 最终提交给页面的结果
 * 
 */
public class ResultModel {
	// 文字的信息
	private String WZName;
	// 照片的路径
	private String WZPath;
	// 身份证的数据
	private byte[] IDData;
	// 状态（0:一切正常;1:蓝牙发送或接收的数据有误;2:验证失败;3:请重新读卡;）
	private Integer status;

	/**
	 * The defaults leave the status at 3 and the card data at null, so a caller that returns this
	 * object without setting anything reports "read again".
	 */
	public ResultModel() {
		WZName = "";
		WZPath = "";
		IDData = null;
		status = 3;
	}

	public byte[] getIDData() {
		return IDData;
	}

	public Integer getStatus() {
		return status;
	}

	public String getWZName() {
		return WZName;
	}

	public String getWZPath() {
		return WZPath;
	}

	public void setIDData(byte[] iDData) {
		IDData = iDData;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public void setWZName(String wZName) {
		WZName = wZName;
	}

	public void setWZPath(String wZPath) {
		WZPath = wZPath;
	}

	/**
	 * WZName is left out of this output; only WZPath, the card data bytes and the status are
	 * printed.
	 */
	@Override
	public String toString() {
		return "ResultModel [WZPath=" + WZPath + ", IDData="
				+ Arrays.toString(IDData) + ", status=" + status + "]";
	}

}
