/*
 * Checks both local databases under Robolectric. The per-user store is a singleton that each test
 * opens for user 7 with a server address in @Before and releases in @After. The tests cover a
 * login round trip, the department order and a delete that needs both id and level, and call
 * records. Call records are written off the calling thread, so they are read through the polling
 * helper waitFor. The user-less store is opened through its own static initializer and keeps UI
 * configuration by key.
 */
package com.jalrovik.base.xyapp.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalrovik.base.xyapp.database.entity.Department;
import com.jalrovik.base.xyapp.database.entity.LoginResponse;
import com.jalrovik.base.xyapp.database.entity.NewCallRecord;
import com.jalrovik.base.xyapp.database.repository.XYStatefulDataManager;
import com.jalrovik.base.xyapp.database.repository.XYStatelessDataManager;
import com.jalrovik.base.xyapp.database.entity.UiConfigEntity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The per-user and the user-less databases keep and return rows through their DAOs. */
@RunWith(RobolectricTestRunner.class)
public class StatefulDatabaseTest {

    /**
     * The same singleton instance serves every test, which is why it is opened before and released
     * after each one.
     */
    private final XYStatefulDataManager data = XYStatefulDataManager.getInstance();

    @Before
    public void open() {
        // Opens the database of user id 7; the application context comes from Robolectric.
        data.initCreateDatabase(RuntimeEnvironment.getApplication(), 7L, "https://127.0.0.1:8443/");
    }

    @After
    public void close() {
        data.releaseDataManager();
    }

    /**
     * Builds a department named "dept" plus its id, and the delete test reads that name back.
     */
    private static Department department(long id, int level, int orderId) {
        Department d = new Department();
        d.setId(id);
        d.setLevel(level);
        d.setOrderId(orderId);
        d.setName("dept" + id);
        return d;
    }

    /** The login with its profile, device and token is kept in one row and read back whole. */
    @Test
    public void loginIsKeptAndReadBack() {
        // Nothing is saved yet, so no login is reported.
        assertFalse(data.isLogin());
        LoginResponse login = new LoginResponse();
        login.setSecurityKey("sk");
        LoginResponse.UserProfile profile = new LoginResponse.UserProfile();
        profile.setId(7);
        profile.setDisplayName("Ann");
        login.setUserProfile(profile);
        LoginResponse.UserDevice device = new LoginResponse.UserDevice();
        device.setId(70);
        login.setUserDevice(device);
        LoginResponse.Token token = new LoginResponse.Token();
        token.setAccess_token("at");
        // The list-valued sign types must survive the round trip in order.
        token.setSignType(List.of("HMAC", "RSA"));
        login.setToken(token);

        data.saveLoginResponse(login);

        // isLogin turns true only after the save.
        assertTrue(data.isLogin());
        LoginResponse stored = data.getLoginResponse();
        assertEquals("sk", stored.getSecurityKey());
        assertEquals("Ann", stored.getUserProfile().getDisplayName());
        assertEquals(70, stored.getUserDevice().getId());
        assertEquals(List.of("HMAC", "RSA"), stored.getToken().getSignType());
    }

    /** Departments come back by order; deleting by id and level removes only that one. */
    @Test
    public void departmentsAreOrderedAndDeletedByIdAndLevel() {
        // Department 10 has level 1 and order 2, and department 11 has level 2 and order 1.
        data.insertDepartment(department(10, 1, 2));
        data.insertDepartment(department(11, 2, 1));

        List<Department> ordered = data.getDepartmentListOrderByOrderId();
        // Ordering by orderId puts 11 (order 1) before 10 (order 2).
        assertEquals(11, ordered.get(0).getId());
        assertEquals(10, ordered.get(1).getId());

        // Id 10 does not exist with level 2, so nothing is removed and both rows remain.
        data.deleteDepartmentById(10, 2);
        assertEquals(2, data.getDepartmentListOrderByOrderId().size());
        // Id 10 with its real level 1 matches, which leaves only department 11.
        data.deleteDepartmentById(10, 1);
        assertEquals(1, data.getDepartmentListOrderByOrderId().size());
        // The lookup by id takes the id as a string and returns a list.
        assertEquals("dept11", data.getDepartmentById("11").get(0).getName());
    }

    /** A call record written on the disk thread is found by its number, and deleted by it. */
    @Test
    public void callRecordIsFoundAndDeletedByNumber() throws Exception {
        NewCallRecord record = new NewCallRecord();
        record.setNumber("9001");
        record.setCallUrl("9001@cloud");
        record.setCallTime(1000L);
        // The write happens on another thread, so the record may not be readable yet on the next
        // line.
        data.insertCallRecord(record);
        // Polls until the record appears or the wait runs out.
        NewCallRecord found = waitFor(() -> data.getCallRecordByNumber("9001"), true);
        assertEquals("9001@cloud", found.getCallUrl());

        data.deleteCallRecordByNumber("9001");
        // The delete also runs off this thread, so the helper waits for the record to disappear
        // before checking null.
        assertNull(waitFor(() -> data.getCallRecordByNumber("9001"), false));
    }

    /** The user-less database keeps the UI configuration by key. */
    @Test
    public void uiConfigIsKeptInTheStatelessDatabase() {
        // The user-less store is opened through a static call, separately from the per-user
        // manager.
        XYStatelessDataManager.initCreateDatabase(RuntimeEnvironment.getApplication());
        UiConfigEntity entity = new UiConfigEntity();
        entity.setConfigKey("logo");
        entity.setConfigValue("https://127.0.0.1/logo.png");
        entity.setConfigScope("app");
        XYStatelessDataManager.getInstance().saveUiConfig(entity);

        UiConfigEntity stored = XYStatelessDataManager.getInstance().getUiConfig("logo");
        assertNotNull(stored);
        assertEquals("https://127.0.0.1/logo.png", stored.getConfigValue());
    }

    /**
     * Reads once, then up to 100 more times 20 ms apart (about 2 s) until presence matches the
     * wanted state. It returns the last value either way, so a timeout shows up as a failing
     * assertion in the caller. For example, with present true and a first read of null, it sleeps
     * and reads again.
     */
    private static <T> T waitFor(java.util.function.Supplier<T> read, boolean present) throws InterruptedException {
        T value = read.get();
        for (int i = 0; i < 100 && (value != null) != present; i++) {
            Thread.sleep(20);
            value = read.get();
        }
        return value;
    }
}
