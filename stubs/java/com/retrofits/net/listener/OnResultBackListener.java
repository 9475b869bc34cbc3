/*
 * Stand-in for the maker's com.retrofits library (not served by any registry): a listener that
 * a request hands its result to.
 */
package com.retrofits.net.listener;

public interface OnResultBackListener {

    /**
     * flag: the request's success or failure code; res: the parsed data on success;
     * code: the server's code; message: the server's message.
     */
    void onBack(int flag, Object res, String code, String message);
}
