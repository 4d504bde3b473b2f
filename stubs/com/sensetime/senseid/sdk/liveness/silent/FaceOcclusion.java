// Stand-in for the SenseTime SenseID silent liveness SDK's face occlusion report
// (com.sensetime.senseid.sdk.liveness.silent.FaceOcclusion).
package com.sensetime.senseid.sdk.liveness.silent;

public class FaceOcclusion {
}
