/*
 * Envelope whose data field holds the payload; Gson gives it the call's declared type.
 */
package com.prirara.videomaker.magicService;

public class ResponseData<T> {
    public T data;

    public T getData() {
        return data;
    }
}
