package mroom.net.res.registered;

import java.util.List;

/**
 * A department of the hospital with its sub-departments.
 */
public class DeptRes {

    public String deptCode;
    public String deptName;
    private List<DeptsMinorRes> item;

    public List<DeptsMinorRes> getItem() {
        return item;
    }
}
