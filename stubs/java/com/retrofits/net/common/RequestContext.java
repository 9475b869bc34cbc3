/*
 * Stand-in for the maker's com.retrofits library (not served by any registry): the screen, page
 * or popup that a request reports its result to.
 */
package com.retrofits.net.common;

public interface RequestContext {

    /**
     * what: the request's success or failure code; obj: the parsed data on success;
     * msg: the server's message; other: the tag the request was sent with.
     */
    void onResponse(int what, Object obj, String msg, String other);
}
