// Stand-in for the SenseTime SenseID SDK's result codes
// (com.sensetime.senseid.sdk.liveness.silent.common.type.ResultCode). The names are this stand-in's own.
package com.sensetime.senseid.sdk.liveness.silent.common.type;

public enum ResultCode {
    /** The licence file is missing. */
    LICENSE_MISSING,
    /** The licence could not be verified. */
    LICENSE_INVALID
}
