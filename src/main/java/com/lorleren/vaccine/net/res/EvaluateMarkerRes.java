/*
 * Parsed answer of the tag list, where each EvaluateMarker pairs an id with the tagName shown.
 */
package com.lorleren.vaccine.net.res;

import java.util.ArrayList;

/**
 * The tags an evaluation can carry.
 */
public class EvaluateMarkerRes {

    public int code;
    public String msg;
    public ArrayList<EvaluateMarker> list;

    public static class EvaluateMarker {
        public String id;
        public String tagName;
    }
}
