/*
 * Abstract base for HTTP result entities: errNo stays -1 until set, and timeStamp is filled at
 * construction from CodecUtils.currentTimeSeconds and can be replaced through its setter.
 */
package com.lanlavo.sdk.api.entity.base;

import sdk.util.CodecUtils;

public abstract class BaseHttpResult extends BaseEntity {
    public int errNo = -1; //error code
    public String errstr; // error description
    public long timeStamp = CodecUtils.currentTimeSeconds(); //result timestamp

    public int getErrNo() {
        return errNo;
    }

    public String getErrstr() {
        return errstr;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setErrNo(int errNo) {
        this.errNo = errNo;
    }

    public void setErrstr(String errstr) {
        this.errstr = errstr;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
