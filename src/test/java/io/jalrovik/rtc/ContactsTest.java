/*
 * Checks the contact queries of XYRTCEngineEx against the stub platform's enterprise directory.
 * Each test logs in as alice and registers one callback whose success methods all store their
 * payload in the shared result slot. Requests then go through the private await helper, which
 * clears the slot, runs the request and waits until a payload arrives. Each answer is cast to the
 * type its callback delivers and compared with the directory's fixed content.
 */
package io.jalrovik.rtc;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.model.contact.AllDepartments;
import io.jalrovik.rtc.model.contact.CmrContactComposeInfo;
import io.jalrovik.rtc.model.contact.ContactOnlineResponse;
import io.jalrovik.rtc.model.contact.NetDepartmentMember;
import io.jalrovik.rtc.model.contact.NetDepartmentStruct;
import io.jalrovik.rtc.model.contact.NetGroupMembers;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/** Contact queries of the internal API, answered from the platform stand-in's enterprise directory. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest extends PlatformTestBase {

    /**
     * Shared by every callback, so requests must run one at a time; a second reply would overwrite
     * the first.
     */
    private final AtomicReference<Object> result = new AtomicReference<>();

    private Object await(Runnable request) {
        // Cleared first so that a payload left from the previous request cannot satisfy the wait.
        result.set(null);
        request.run();
        await("contacts answer", () -> result.get() != null);
        return result.get();
    }

    /**
     * Turns each content row into a member and keeps its name, in the order the reply lists them.
     */
    private static List<String> names(NetDepartmentMember members) {
        List<String> out = new ArrayList<>();
        for (NetDepartmentMember.DataEntity.ContentEntity row : members.getData().getContent()) {
            out.add(row.transformToMember().getName());
        }
        return out;
    }

    @Test
    public void directoryQueries() {
        loginAccount("alice", "alice-pw-1");
        XYRTCEngineEx ex = XYRTCEngineEx.getInstance();
        addCallback(new XYRTCEngineEx.Callback() {
            @Override public void onGetDepartmentStructSuccess(NetDepartmentStruct s) { result.set(s); }
            @Override public void onGetDepartmentMembersSuccess(NetDepartmentMember m) { result.set(m); }
            @Override public void onGetGroupMembersSuccess(NetGroupMembers m) { result.set(m); }
            @Override public void onSearchContactSuccess(NetDepartmentMember m) { result.set(m); }
        });

        NetDepartmentStruct tree = (NetDepartmentStruct) await(ex::getDepartmentStruct);
        List<String> departments = new ArrayList<>();
        for (AllDepartments.DepartmentsBean d : tree.getData().buildDepartments()) {
            // Each entry is written as level:name, so the expected list checks both the depth and
            // the order of the built departments.
            departments.add(d.getLevel() + ":" + d.getName());
        }
        assertEquals(List.of("0:Harbor Works", "1:Engineering", "2:Hydraulics Lab", "1:Operations"), departments);
        assertEquals("Pump Project", tree.getData().getGroups().get(0).getName());

        assertEquals(List.of("Alice Berg", "Dora Lind"), names((NetDepartmentMember) await(() -> ex.getDepartmentMembers(11, 1, 20))));
        // With arguments 2 and 1 instead of 1 and 20, only Dora Lind, the second of the two names
        // above, comes back.
        assertEquals(List.of("Dora Lind"), names((NetDepartmentMember) await(() -> ex.getDepartmentMembers(11, 2, 1))));
        assertEquals(3, ((NetGroupMembers) await(() -> ex.getGroupMembers("grp-pumps", 1, 20))).getData().getContent().size());
        assertEquals(List.of("Chen Wei"), names((NetDepartmentMember) await(() -> ex.searchContacts("chen", 1, 20))));
    }

    @Test
    public void favouritesAndPresence() {
        loginAccount("alice", "alice-pw-1");
        XYRTCEngineEx ex = XYRTCEngineEx.getInstance();
        addCallback(new XYRTCEngineEx.Callback() {
            @Override public void onAddOrCancelFavouriteSuccess(String body) { result.set(body); }
            @Override public void onGetFavouriteContactListSuccess(CmrContactComposeInfo info) { result.set(info); }
            @Override public void onGetFavouriteContactStateSuccess(String body) { result.set(body); }
            @Override public void onQueryContactOnlineSuccess(ContactOnlineResponse r) { result.set(r); }
        });
        MediaType json = MediaType.parse("application/json");
        // Adds one member of type 1 and one of type 2; the reply arrives as a raw JSON string, and
        // its code must be 0.
        String add = "{\"followType\":1,\"body\":[{\"memberId\":\"1002\",\"memberType\":1},{\"memberId\":\"9100002\",\"memberType\":2}]}";
        assertEquals(0, com.google.gson.JsonParser.parseString((String) await(() -> ex.addOrCancelFavourite(RequestBody.create(add, json))))
                .getAsJsonObject().get("code").getAsInt());
        // Adding two more type 1 members is answered with code 4100, and the list fetched next
        // still holds exactly two entries.
        String tooMany = "{\"followType\":1,\"body\":[{\"memberId\":\"1003\",\"memberType\":1},{\"memberId\":\"1004\",\"memberType\":1}]}";
        assertEquals(4100, com.google.gson.JsonParser.parseString((String) await(() -> ex.addOrCancelFavourite(RequestBody.create(tooMany, json))))
                .getAsJsonObject().get("code").getAsInt());

        CmrContactComposeInfo list = (CmrContactComposeInfo) await(ex::getFavouriteContactList);
        assertEquals(2, list.data.member.size());
        assertEquals("Bruno Costa", list.data.member.get(0).name);
        // The favourite state of 9100002, added above with type 2, comes back as raw JSON.
        assertEquals("{\"data\":{\"isFollow\":true}}", await(() -> ex.getFavouriteContactState("9100002", 2)));

        // Of the two ids asked for, only 1001 is reported in the presence list.
        ContactOnlineResponse online = (ContactOnlineResponse) await(() -> ex.queryContactOnline("1001,1002"));
        assertEquals(1, online.getPresenceInfoList().size());
        assertEquals("1001", online.getPresenceInfoList().get(0).getId());
    }
}
