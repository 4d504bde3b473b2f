/*
 * Static wrapper around a native face liveness-detection library, loaded once in a static
 * initializer. Two shared flags gate the native calls: isSoLoaded records whether the library
 * loaded, and isInited records whether an init returned 0. Callers initialise with initLiveDetect
 * or initLiveDetectEx, pass frames to detectFrame and release with uninitLiveDetect. Init and
 * uninit also reset LiveDetect, and detectFrame notifies it after each frame.
 */
package com.dravelin.CTID.FaceSDK;

import com.dravelin.CTID.facedetectv1small.LiveDetect;

public class FaceLiveDetect {
	private static boolean isSoLoaded = false;
	private static boolean isInited = false;

	static
	{
		boolean bReturn = false;
		try {
			System.loadLibrary("FaceLiveDetect_CTID");
			bReturn = true;
			isSoLoaded = bReturn;
			System.out.println("FaceLiveDetect isSoLoaded = "+isSoLoaded);
		} catch(Throwable e){
			isSoLoaded = false;
			e.printStackTrace();
			
		}
		
	}
	
	/**
	 * Codes 0 to 5 double as indexes into messagesZh and messagesEn, which hold five more
	 * messages, at indexes 6 to 10, with no named constants.
	 */
	public static final int MOVE_CLOSER 			= 0;
	public static final int MOVE_FARTHER 		= 1;
	public static final int LIVE 							= 2;
	public static final int NOT_LIVE 					= 3;
	public static final int FAILURE 							= 4;
	public static final int NO_FACE 							= 5;
	
	public static final String messagesZh[] =  {
		"请靠近",
		"请远离",
		"检测通过",
		"检测未通过",
		"检测失败",
		"没有找到人脸",
		"没有找到眼睛",
		"请点头",
		"请保证仅一人使用", 
		"请摇头",
		"请看屏幕"
	};
	
	public static final String messagesEn[] =  {
		"move closer",
		"move farther",
		"live",
		"not live",
		"failure",
		"no face",
		"no eye",
		"wait...",
		"not single face", 
		"Shake Head",
		"Open/Close Mouth"
	};
	
	public static native int jniLiveDetectProcess(byte[] img_data, int[] result);
	private static synchronized native int jniInitLiveDetect(int[] params);
	public static synchronized native int jniUninitLiveDetect();	
	public static synchronized native int jniGetHardwardInfo(byte[] bytes);
	public static synchronized native String jniGetSDKVersionInfo(long[] bIsOverDate);
	public static synchronized native int THIDUninitLiveDetectChannel(int iChannelID);
	public static synchronized native int THIDInitLiveDetectChannel(int iChannelID, int[] params);
	public synchronized native int THIDSetLiveParam(int iChannelID, int[] params);
	public synchronized native int THIDGetLiveParam(int iChannelID, int[] params);
	public static synchronized native int THIDSetMethod(int iMethod, int[] params, int iLen);
	public static synchronized native int THIDSetNextObjPositionEx(int type, int x, int y);
	public static synchronized native int EncData(byte[] pSecretkey, int nKeyLen, byte[] pMessageIn, byte[] pMessageOut);

	public static int initLiveDetect(int width, int height)
	{
		int[] params = new int[12];
		params[0] = 1;
		params[1] = 120;
		params[2] = 640;
		params[3] = 480;
		params[4] = 80;
		params[5] = 60;
		params[6] = 70;
		params[7] = 6;
		params[8] = 2;
		params[9] = 5;
		params[10] = 60;
		params[11] = 100;
		
		// Only entries 2 and 3 take the caller's size, and only when it is at least 320 by 240.
		// For example, 1280x720 replaces them, while 160x120 keeps 640x480.
		if(width >= 320 && height >= 240)
		{
			params[2] = width;
			params[3] = height;
		}
		
		int iReturn = 0;
		// A repeat call while initialised returns 0 and leaves both the native state and
		// LiveDetect as they are.
		if(isInited)
			iReturn = 0;
		else
		{
			iReturn = jniInitLiveDetect(params);
			if(iReturn == 0)
				isInited = true;
			LiveDetect.resetState();
		}
		return iReturn;
	}
	
	public static int detectFrame(byte[] image, int[] thidResult)
	{

		// 18 is returned whenever the library is not loaded or no init has succeeded, and in that
		// case no frame reaches native code.
		int iReturn = 18;
		if(isSoLoaded && isInited)
		{
			iReturn = jniLiveDetectProcess(image, thidResult);
			LiveDetect.onFrameProcessed();
		}
		
		return iReturn;
	}
	
	public static int initLiveDetectEx(int nImgWidth, int nImgHeight, int[] params)
	{
		int iReturn = 0; 
		int[] initParams = new int[12];
		initParams[0] = 1;
		initParams[1] = 120;
		initParams[2] = 640;
		initParams[3] = 480;
		initParams[4] = 80;
		initParams[5] = 60;
		initParams[6] = 70;
		initParams[7] = 6;
		initParams[8] = 2;
		initParams[9] = 5;
		initParams[10] = 60;
		initParams[11] = 100;
		
		// 8 means the library failed to load. An already initialised detector falls through and
		// returns 0.
		if(!isSoLoaded)
			iReturn = 8;
		else if(!isInited)
		{
			// In this path, entries 0 and 1 carry the image size, and the caller's params fill
			// entries from 2 onward. A params array longer than 10 exceeds initParams, and
			// arraycopy throws.
			initParams[0] = nImgWidth;
			initParams[1] = nImgHeight;
			if(params != null)
				System.arraycopy(params, 0, initParams, 2, params.length);
			
			iReturn = jniInitLiveDetect(initParams);
			if(iReturn == 0)
				isInited = true;	
			LiveDetect.resetState();
		}
		return iReturn;
	}
	
	
	public static int uninitLiveDetect()
	{
		int iReturn;
		
		if(!isSoLoaded)
			iReturn = 8;
		else 
		{
			// isInited is cleared only when native teardown returns 0, so after a failed uninit
			// both init methods keep returning 0 without re-initialising.
			LiveDetect.resetState();		
			iReturn = jniUninitLiveDetect();
			if(iReturn == 0)
				isInited = false;
		}
		
		return iReturn;
	}
	
	public static String getHardwareInfo()
	{
		String strReturn = null;
		if(isSoLoaded)
		{
			try
			{
				byte[] data = new byte[100];
				int iReturn = jniGetHardwardInfo(data);
				// The 100-byte buffer is decoded one byte per char, and trim then strips trailing
				// zero bytes and spaces.
				if(iReturn == 0)
					strReturn = new String(data,"ISO-8859-1");
			}
			catch (Throwable e) {
				return null;
			}
			if(strReturn != null)
				strReturn = strReturn.trim();
		}
		return strReturn;
	}
	
	public static String getSdkVersion(long[] bIsOverDate)
	{
		String strReturn = null;
		if(isSoLoaded)
		{
			try
			{
				strReturn = jniGetSDKVersionInfo(bIsOverDate);
			}
			catch (Throwable e) {
				return null;
			}
			strReturn = strReturn.trim();
		}
		return strReturn;
	}
}
