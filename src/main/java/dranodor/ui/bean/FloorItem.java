package dranodor.ui.bean;

import com.list.library.bean.ExpandItem;

/**
 * A row of the hospital's floor list: a floor (group) or a place on it, childIndex counting
 * the places of that floor from 0.
 */
public class FloorItem extends ExpandItem {
    public String childText;
    public int childIndex;
}
