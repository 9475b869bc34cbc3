/*
 * Plain holder of a sub-department's id and name; both fields are public and mutable.
 */
package dranodor.net.res.department;

/**
 * A sub-department.
 */
public class DeptsMinorRes {
    public String id;
    public String deptName;
}
