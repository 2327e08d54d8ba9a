package io.jalrovik.rtc.model.contact;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.jalrovik.rtc.utils.JsonUtil;

@RunWith(RobolectricTestRunner.class)
public class NetDepartmentStructTest {

    /** Contacts: the department tree of the reply is stored flat, each entry with its level and parent. */
    @Test
    public void treeIsFlattenedWithLevelsAndParents() {
        NetDepartmentStruct struct = JsonUtil.toObject("{\"status\":\"0\",\"data\":{\"departments\":[{\"id\":1,"
                + "\"name\":\"Co\",\"children\":[{\"id\":2,\"name\":\"R&D\",\"order\":3,\"children\":[{\"id\":4,"
                + "\"name\":\"QA\"}]}]}]}}", NetDepartmentStruct.class);

        List<AllDepartments.DepartmentsBean> all = struct.getData().buildDepartments();
        assertEquals(3, all.size());
        assertEquals(0, all.get(0).getLevel());
        assertEquals(1, all.get(1).getPid());
        assertEquals(3, all.get(1).getOrder());
        assertEquals(2, all.get(2).getLevel());
        assertEquals(2, all.get(2).getPid());

        List<AllDepartments.DepartmentsBean> children = struct.getData().buildDepartments(5, 9);
        assertEquals(5, children.get(0).getLevel());
        assertEquals(9, children.get(0).getPid());
    }
}
