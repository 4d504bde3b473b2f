/*
 * Handles an ID card check in three steps. It first checks the signature on the first 18 command
 * bytes, then reads the card through the BleIdentify service, then hashes part of the card data
 * and encrypts the assembled card and token data. The buffers and the single ResultModel are
 * instance fields that every call reuses, so the object keeps state between calls. readCard must
 * run before its outputs (dn, IDDataAll, sMapCardName) are read.
 */
package com.bluetooth.impl;

import android.util.Base64;

import cn.com.fri.DeviceManager.BleDevice;
import cn.com.fri.bleidentify.BleIdentify;

import com.bluetooth.entity.ResultModel;
import com.bluetooth.entity.ZhengShu;
import com.bluetooth.inter.ID;
import com.bluetooth.tools.ByteUtil;
import com.example.sdtverify.sdtVerify;

import java.io.IOException;
import java.util.Arrays;

public class IDImpl implements ID {
	// 统一的TAG
	public static final String TAG = "BLUETOOTH";

	private short cRandLen = 16;
	private short cSchemeLen = 2;
	//照片的名字
	private String fileName;
	// 文字信息HASH后的十六进制字符串
	private String dn;

	/**
	 * Each of these single-element arrays holds one value that IDCardIdentifyData fills in. The
	 * fixed byte arrays are output buffers of 285, 44 and 50 (16*3+2) bytes.
	 */
	private String[] sMapCardName = new String[1];
	private short[] cMapCardLen = new short[1];
	private byte[] cMapCard = new byte[285];

	private short[] cIDCardDataLen = new short[1];
	private byte[] cIDCardData = new byte[44];

	private short[] cEnRandLen = new short[1];
	private byte[] cEnRand = new byte[16 * 3 + 2];

	private byte[] IDDataAll = null;
	/**
	 * The same ResultModel is returned on every call and is never reset. Fields that an earlier
	 * call set, such as WZPath or IDData, carry over unless the current path overwrites them.
	 */
	private ResultModel resultModel=new ResultModel();

	/**
	 * 字节码转字符串
	 * 
	 * @param b
	 *            字节数组
	 * @return 字符串
	 */
	private String byteToString(byte[] b) {
		// Each byte becomes two uppercase hex digits, so {0x0A, (byte)0xFF} gives "0AFF". An empty
		// array gives "".
		String bs = "";
		for (int i = 0; i < b.length; i++) {
			bs += String.format("%02X", b[i]);
		}
		return bs;
	}

	/**
	 * 
	 * SM4加密，并进行BASE64编码
	 * 
	 * @param data
	 *            待加密的数据
	 * @return BASE64编码后的密文
	 * @throws Exception
	 */
	private byte[] getDNEncrypt(byte[] data) throws Exception {

		// 将文字进行加密
		sdtVerify sv = new sdtVerify();
		// 加密
		String certID = new ZhengShu().getCertIdJM();
		// Encryption uses the certificate id from getCertIdJM. Base64.DEFAULT wraps long output
		// with line breaks, and those breaks are part of the returned bytes.
		byte[] encryptData_de = sv.encryptEnvelop("SM4_ECB", certID, data);

		// 进行BASE64编码
		return Base64.encode(encryptData_de, Base64.DEFAULT);
	}

	/**
	 * 获取文字信息去掉空格的数据，并进行HASH
	 * 
	 * @param dnStr
	 *            文字信息的十六进制字符串
	 * @return HASH后的数据
	 */
	private byte[] getDn(String dnStr) {

		// 去掉空格的数据
		String dn = dnStr.substring(24, 56);

		// 进行HASH加密
		return getHashDn(dn);
	}

	/**
	 * 计算SM3 HASH
	 * 
	 * @param str
	 *            原文
	 * @return HASH数据
	 */
	private byte[] getHashDn(String str) {

		// This hashes the default-charset bytes of the hex text, not the raw card bytes.
		sdtVerify sv = new sdtVerify();
		return sv.getHashData("SM3", str.getBytes());
	}

	/**
	 * 身份证读卡，并重新组装数据为一个个的包
	 * 
	 * @param device
	 * @param service
	 * @param cRand
	 * @param cScheme
	 * @param pJym
	 * @return 读卡结果
	 */
	private int readCard(BleDevice device, BleIdentify service, byte[] cRand,
			byte[] cScheme, boolean pJym) {

		// The buffers are used below whatever code this call returns. dn is built from characters
		// 24 to 55 of the card data's hex string, which are bytes 12 to 27. Those characters are
		// hashed and the hash is stored as hex.
		int nRet = service.IDCardIdentifyData(device, cRandLen, cRand, cSchemeLen,
				cScheme, sMapCardName, cMapCardLen, cMapCard, cIDCardDataLen,
				cIDCardData, cEnRandLen, cEnRand, pJym);

		//将文字信息进行HASH加密的字符串
		dn = byteToString(getDn(byteToString(cIDCardData)));
		// 加密时间线1和时间线2的数据（未加密）
		String data = "";
		// The order matters: card data hex, then cRand and cScheme as rendered by
		// ByteUtil.getString, then cEnRand hex. This whole string is what gets encrypted.
		data += byteToString(cIDCardData);
		data += ByteUtil.getString(cRand);
		data += ByteUtil.getString(cScheme);
		data += byteToString(cEnRand);

		try {
			//加密时间线1和时间线2
			byte[] dnEncrypt = getDNEncrypt(data.getBytes());
			//卡片数据+加密的时间线1和时间线2
			IDDataAll = ByteUtil.concatAll(cMapCard, dnEncrypt);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("加密失败");
			IDDataAll = null;
			// Returning 1 makes ID_YanZheng report status 1, the same as any code other than 0 or
			// 7.
			return 1;
		}
		return nRet;
	}

	@Override
	public ResultModel ID_YanZheng(BleDevice device, BleIdentify service,short cCmdLen, byte[] cCmdData, int pJym) {

		// A length mismatch only changes the status to 3. The other fields keep their old values.
		if (cCmdLen != cCmdData.length) {
			resultModel.setStatus(3);
			return resultModel;
		}

		// The command needs at least 18 bytes: 16 for the random value and 2 for the scheme. Bytes
		// 0 to 17 are the signed text and the rest is the signature. With fewer than 18 bytes,
		// copyOfRange(cCmdData, 18, length) throws.
		byte[] cRand = Arrays.copyOfRange(cCmdData, 0, 16);
		byte[] cScheme = Arrays.copyOfRange(cCmdData, 16, 18);
		byte[] IDDataFront = Arrays.copyOfRange(cCmdData, 0, 18);
		byte[] IDDataLast = Arrays.copyOfRange(cCmdData, 18, cCmdData.length);

		boolean flag=true;
		try {
			//验签
			System.out.println("开始验签");
			flag = signVerify(IDDataFront, IDDataLast);
		} catch (IOException e) {
			e.printStackTrace();
			resultModel.setStatus(3);
			flag=false;
		}
		if (!flag) {
			resultModel.setStatus(3);
		}
		//验签通过
		if (flag) {
			//识别照片
			if (pJym == 1) {
				// A code of 0 gives status 0 with all fields filled, including the photo name. A
				// code of 7 gives status 2 and still hands over the data and dn. Any other code
				// gives status 1.
				int nRet = readCard(device, service, cRand, cScheme, true);
				if (nRet == 0) {
					resultModel.setWZPath(fileName = sMapCardName[0]);
					resultModel.setIDData(IDDataAll);
					resultModel.setStatus(0);
					resultModel.setWZName(dn);
				} else if (nRet == 7) {
					resultModel.setIDData(IDDataAll);
					resultModel.setStatus(2);
					resultModel.setWZName(dn);
				} else
					resultModel.setStatus(1);
			}
			//不识别照片
			else if (pJym == 0) {
				//读取指定的身份证信息 ，不识别照片
				int nRet = readCard(device, service, cRand, cScheme, false);
				if (nRet == 0) {
					resultModel.setIDData(IDDataAll);
					resultModel.setStatus(0);
					resultModel.setWZName(dn);
				} else if (nRet == 7) {
					resultModel.setIDData(IDDataAll);
					resultModel.setStatus(2);
					resultModel.setWZName(dn);
				} else
					resultModel.setStatus(1);
			} else {
				// A pJym value other than 0 or 1 gets status 3 without reading the card.
				resultModel.setStatus(3);
			}
		}
		return resultModel;
	}

	/**
	 * 验签
	 * 
	 * @param IDDataFront
	 *            原文
	 * @param IDDataLast
	 *            签名
	 * @return 验签是否通过
	 * @throws IOException
	 */
	public boolean signVerify(byte[] IDDataFront, byte[] IDDataLast)
			throws IOException {

		// The signature check uses getCertIdYQ, a different certificate id from the getCertIdJM
		// used for encryption. Any nonzero code from Verify counts as failure.
		sdtVerify sv = new sdtVerify();
		String certId = new ZhengShu().getCertIdYQ();
		//验签 LENGTH为原文的长度
		int nRet = sv.Verify(certId, IDDataFront, IDDataFront.length, IDDataLast, IDDataLast.length);
		if (nRet != 0) {
			System.out.println("验签失败");
			return false;
		}
		System.out.println("验签成功.........");
		return true;
	}

}
