// Stand-in for the SenseTime SenseID silent liveness SDK's listener
// (com.sensetime.senseid.sdk.liveness.silent.OnLivenessListener).
package com.sensetime.senseid.sdk.liveness.silent;

import android.graphics.Rect;

import com.sensetime.senseid.sdk.liveness.silent.common.type.ResultCode;

import java.util.List;

public interface OnLivenessListener {
    void onInitialized();

    void onSuccess(byte[] data, List dataList, List<Rect> rectList);

    void onFailure(ResultCode resultCode, byte[] data, List dataList, List<Rect> rectList);

    void onFaceStatusChanged(int faceStatus, FaceOcclusion occlusion, int heartBeatStatus, int gesture);
}
