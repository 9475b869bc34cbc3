package dranodor.net.res.department;

import java.util.List;

/**
 * What the doctor list can be filtered by: the departments and the doctors' titles.
 */
public class DocFilterRes {
    public List<DeptRes> depts;
    public List<String> titles;
}
