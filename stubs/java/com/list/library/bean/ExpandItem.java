/*
 * Stand-in for the maker's com.list.library library (not served by any registry): a row of an
 * ExpandRecyclerAdapter's flat list, either a group row or a row under the last group before it.
 */
package com.list.library.bean;

public class ExpandItem {
    public boolean isGroup;
    public String groupText;
}
