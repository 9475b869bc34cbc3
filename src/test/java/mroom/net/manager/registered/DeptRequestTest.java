/*
 * Requests the departments for one hospital code and checks each top department's name and its
 * number of sub-departments, in order. It also checks the id of one sub-department.
 */
package mroom.net.manager.registered;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import mroom.net.res.registered.DeptRes;
import testing.BackendCase;

public class DeptRequestTest extends BackendCase {

    @Test
    public void listsTheHospitalsDepartmentsWithTheirSubDepartments() throws Exception {
        List<Object[]> answers = new ArrayList<>();
        // Keeps only the flag and the result of the answer.
        DeptRequest request = new DeptRequest((flag, res, code, message) -> answers.add(new Object[]{flag, res}));
        request.setCode("01001");
        request.request();
        await(() -> !answers.isEmpty());
        assertEquals(303, answers.get(0)[0]);
        StringBuilder depts = new StringBuilder();
        for (DeptRes dept : (List<DeptRes>) answers.get(0)[1]) {
            // Each department appends its name, a colon, its sub-department count and a space. The
            // expected text therefore fixes the order as well.
            depts.append(dept.deptName).append(':').append(dept.getItem().size()).append(' ');
        }
        assertEquals("内科:3 外科:2 儿科:1 ", depts.toString());
        // The second sub-department of the first department.
        assertEquals("0102", ((List<DeptRes>) answers.get(0)[1]).get(0).getItem().get(1).ksid);
    }
}
