/*
 * Builds the reply packet for a command. It hashes the given ID data, Base64-encodes the hash and
 * appends the first 16 command bytes. It then encrypts that text and Base64-encodes the result,
 * framing it with a leading 2-byte length and a trailing 2-byte zero.
 */
package com.bluetooth.impl;

import android.util.Base64;

import com.bluetooth.entity.ZhengShu;
import com.bluetooth.inter.RZM;
import com.bluetooth.tools.ByteUtil;
import com.example.sdtverify.sdtVerify;

import java.util.Arrays;

public class RZMImpl implements RZM {
	private String getDNEncrypt(String msg) throws Exception {

		// 将文字进行加密
		sdtVerify sv = new sdtVerify();

		// 加密
		String certID = new ZhengShu().getCertIdJM();
		byte[] encryptData_de = sv.encryptEnvelop("SM4_ECB", certID,
				msg.getBytes());

		// 进行BASE64编码
		byte[] encodeBase64 = Base64.encode(encryptData_de, Base64.DEFAULT);
		// The Base64 bytes become a String using the default charset.
		return new String(encodeBase64);
	}

	/**
	 * 计算SM3 HASH
	 * 
	 * @param msg
	 *            原文
	 * @return HASH数据
	 * @throws Exception
	 */
	private byte[] getHash(String msg) throws Exception {
		sdtVerify sv = new sdtVerify();
		return sv.getHashData("SM3", msg.getBytes());
	}

	@Override
	public byte[] RZM_ShuRu(short cCmdLen, byte[] cCmdData, byte[] IDData) {

		// A length mismatch returns null, and so does any exception below, so callers must check
		// for null.
		if (cCmdLen != cCmdData.length) {
			return null;
		}

		// 时间线3的数据，取前16个字节，拼接到文字信息的后面
		byte[] cRand = Arrays.copyOfRange(cCmdData, 0, 16);

		byte[] data = null;
		try {
			// 计算文字部分hash
			byte[] hashIDData = getHash(new String(IDData));

			//拼接++++++++时间线3
			String base64=new String(Base64.encode(hashIDData, 0));
			String str = base64+ ByteUtil.getString(cRand);

			//时间线3拼接好的数据进行加密
			String dnEncrypt = getDNEncrypt(str);

			// The length prefix is data.length cast to short. For example, 100 encoded bytes give
			// length(100), then the 100 bytes, then a short 0.
			data = dnEncrypt.getBytes();

			//第一部分长度+时间线3拼接好的数据进行加密+最后补零
			return ByteUtil.concatAll(ByteUtil.getByteOfShort((short) data.length),
					data, ByteUtil.getByteOfShort((short) 0));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
