package com.bluetooth.inter;

import cn.com.fri.DeviceManager.BleDevice;
import cn.com.fri.bleidentify.BleIdentify;

import com.bluetooth.entity.ResultModel;

/**
 * 
 * 身份证相关业务接口
 * 
 */
public interface ID {
	/**
	 * 
	 * 身份证验签业务
	 * 
	 * @param dn
	 *            设备
	 * @param service
	 *            服务
	 * @param cCmdLen
	 *            按键命令字长度
	 * @param cCmdData
	 *            按键数据
	 * @param pJym
	 *            是否识别图片
	 * @return 0/1/2:返回全部参数 3:请再刷
	 */
	public ResultModel ID_YanZheng(BleDevice dn, BleIdentify service,
			short cCmdLen, byte[] cCmdData, int pJym);

}
