/*
 * Serializable server reply holding a code, timestamp, error message, platform flag and a
 * ResourceData payload.
 */
package com.daltedex.module_pixelpaint.bean;

import java.io.Serializable;

public class BaseResult implements Serializable {
    public long result_code;
    public long timestamp;
    public String err_msg;
    public boolean is_ios;
    public ResourceData result;
}
