/*
 * Generic envelope that AdGateUtil and AdLimitUtil receive; both read only result and skip the
 * answer when it is null.
 */
package com.daltedex.smartdialer.retrofit.model;

/**
 * The server's answer: a result code, a message and the result itself.
 */
public class BaseResponse<T> {
    public int resultCode;
    public String errMsg;
    public T result;
}
