// Stand-in for the SenseTime SenseID SDK's frame pixel format
// (com.sensetime.senseid.sdk.liveness.silent.common.type.PixelFormat).
package com.sensetime.senseid.sdk.liveness.silent.common.type;

public enum PixelFormat {
    NV21
}
