package dranodor.net.res.department;

import java.util.List;

/**
 * A department with its sub-departments.
 */
public class DeptRes {
    public String deptCode;
    public String deptName;
    public List<DeptsMinorRes> subDeptList;
}
