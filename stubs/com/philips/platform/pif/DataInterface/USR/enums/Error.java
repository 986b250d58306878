// Stands in for the platform interface's user error: a code and a description.
package com.philips.platform.pif.DataInterface.USR.enums;

public class Error {
    private final int errCode;
    private final String errDesc;

    public Error(int errCode, String errDesc) {
        this.errCode = errCode;
        this.errDesc = errDesc;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getErrDesc() {
        return errDesc;
    }
}
