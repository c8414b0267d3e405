/*
 * Calls the catalog endpoints with the parameter names the screens use and checks the names,
 * follow counts and error messages they return. Each answer is a JSON envelope with code, message
 * and, on success, a data array. names() asserts code 0 and collects one field per row, code() and
 * message() read the other two members, and products() adds the paging GetProductList is sent. The
 * follow test changes the server's state, so each count it reads depends on the calls made before
 * it in the same test.
 */
package server;

import static org.junit.Assert.assertEquals;

import com.example.onlinestudy.support.SeedUsers;
import com.example.onlinestudy.support.TestServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The rules CatalogApi applies to the lists and follows, asked with the parameters the screens
 * send (stubs/server/seed.json: fifteen published products and a draft).
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogApiTest {

    /**
     * SUN is followed as type 4 and read back from GetExpertList, and ASTHMA_COURSE from
     * GetProductList; the refused follow below relies on the course not being accepted as type 4.
     */
    private static final String SUN = "2b9e4c70-6d1a-4f3e-8b20-5c6d7e8f9a05";
    private static final String ASTHMA_COURSE = "5e6f7a8b-9c0d-4e1f-8a2b-000000000613";

    @Rule
    public TestServer server = new TestServer();

    @Test
    public void eachProductFilterNarrowsThePublishedProducts() throws IOException {
        // Free: neither live, replay nor offline attendance costs.
        assertEquals(Arrays.asList("哮喘规范化吸入治疗", "小儿发热的家庭护理"), products("type_id", "3", "isfee", "3"));
        // The window is given as year-month text; a thirteenth month is refused in the last test.
        assertEquals(Arrays.asList("呼吸疾病线上病例讨论会", "骨折的早期处理", "全科医学发展大会"),
                products("start_time", "2024-09", "end_time", "2024-11"));
        // A province holds its cities, a first-level subject and department their second levels;
        // the draft (东方医学中心, 海淀区) is not listed.
        assertEquals(Arrays.asList("冠心病介入治疗峰会", "骨折的早期处理"),
                products("area_id", "8d3f0a10-1c2b-4e5f-9a01-000000000101", "organization_id", "6f1d2a9e-3b4c-4d5e-8f60-7a8b9c0d1e26"));
        assertEquals(Arrays.asList("儿童哮喘诊治进展研讨会", "哮喘规范化吸入治疗", "呼吸疾病线上病例讨论会"),
                products("subject_category_id", "1c2d3e4f-5a6b-4c7d-8e9f-000000000502"));
        assertEquals(Arrays.asList("高血压用药精讲", "中国高血压防治指南解读"),
                products("departmentid", "4e5f6a7b-8c9d-4e0f-a1b2-000000000401"));
        // The keyword is looked for in the name, the keywords and the organisation's name.
        assertEquals(Arrays.asList("儿科急救技能培训班", "儿童哮喘诊治进展研讨会", "小儿发热的家庭护理", "儿童社区获得性肺炎诊疗规范"),
                products("fuzzy_match", "儿科"));
        // Here the match comes from outside the product's name.
        assertEquals(Arrays.asList("基层医生慢病管理培训"), products("fuzzy_match", "博爱"));
    }

    @Test
    public void expertsAndOrganisationsAreFoundByTheirOrganisationsAreaAndByName() throws IOException {
        // Experts have no area of their own: their organisation's city counts.
        assertEquals(Arrays.asList("孙七", "郑十"), names(server.post("/api/GetExpertList",
                "areaid", "8d3f0a10-1c2b-4e5f-9a01-000000000101"), "ExpertName"));
        assertEquals(Arrays.asList("郑十"), names(server.post("/api/GetExpertList", "fuzzy_match", "骨科"), "ExpertName"));
        assertEquals(Arrays.asList("康宁医学会", "3D医学影像中心"), names(server.post("/api/GetOrganizationList",
                "area_id", "8d3f0a10-1c2b-4e5f-9a01-000000000103"), "OrgName"));
        // The org_name match ignores case: lower-case "3d" finds "3D医学影像中心".
        assertEquals(Arrays.asList("3D医学影像中心"), names(server.post("/api/GetOrganizationList", "org_name", "3d"), "OrgName"));
    }

    @Test
    public void aFollowIsKeptOnceWhicheverWayTheCallerIsNamedAndCountedOnTheThing() throws IOException {
        // ExpertDetailActivity sends the token as userid; the adapters send the user's ID.
        String token = server.loginAs(SeedUsers.USER).getToken();
        // The second call names the same caller by ID instead of token and also answers code 0.
        // The count of 3 below drops to 2 after a single cancel, which shows the two calls kept
        // only one follow.
        assertEquals(0, code(server.post("/api/AddFollow", "userid", token, "type", "4", "linkid", SUN)));
        assertEquals(0, code(server.post("/api/AddFollow", "userid", SeedUsers.USER.id, "type", "4", "linkid", SUN)));
        assertEquals(3, row("/api/GetExpertList", SUN).get("FollowCount").getAsInt());
        // MediaTopLayer follows a course as type 6.
        assertEquals(0, code(server.post("/api/AddFollow", "userid", SeedUsers.USER.id, "type", "6", "linkid", ASTHMA_COURSE)));
        // One follow of type 6 brings the course's FollowCount to "1".
        assertEquals("1", row("/api/GetProductList", ASTHMA_COURSE).get("FollowCount").getAsString());

        assertEquals(0, code(server.post("/api/CancelFollow", "Token", token, "userid", SeedUsers.USER.id, "type", "4", "linkid", SUN)));
        assertEquals(2, row("/api/GetExpertList", SUN).get("FollowCount").getAsInt());
        // Cancelling a follow that is already gone still answers code 0.
        assertEquals(0, code(server.post("/api/CancelFollow", "userid", SeedUsers.USER.id, "type", "4", "linkid", SUN)));
    }

    @Test
    public void badParametersAndFollowsOfWhatIsNotListedAreRefused() throws IOException {
        // Each out-of-range value is refused with a message naming its parameter: isfee 4, type_id
        // 5, month 13.
        assertEquals("参数错误: isfee", message(server.post("/api/GetProductList", "isfee", "4")));
        assertEquals("参数错误: type_id", message(server.post("/api/GetProductList", "type_id", "5")));
        assertEquals("参数格式错误: start_time", message(server.post("/api/GetProductList", "start_time", "2024-13")));
        // Without userid the follow is refused with code 2.
        assertEquals(2, code(server.post("/api/AddFollow", "type", "4", "linkid", SUN)));
        assertEquals("关注类型不正确", message(server.post("/api/AddFollow", "userid", SeedUsers.USER.id, "type", "7", "linkid", SUN)));
        // A product is not an expert, and a draft is not listed.
        assertEquals("关注的内容不存在", message(server.post("/api/AddFollow", "userid", SeedUsers.USER.id,
                "type", "4", "linkid", ASTHMA_COURSE)));
        // The ID ending 616 is refused like a missing one, because of the rule that a draft is not
        // listed.
        assertEquals("关注的内容不存在", message(server.post("/api/AddFollow", "userid", SeedUsers.USER.id,
                "type", "1", "linkid", "5e6f7a8b-9c0d-4e1f-8a2b-000000000616")));
        assertEquals("缺少关注对象", message(server.post("/api/CancelFollow", "userid", SeedUsers.USER.id, "type", "4")));
    }

    /**
     * Appends page 1 of size 20 to the caller's filters, room for every published product in the
     * seed. It returns each row's MeetName in the server's order.
     */
    private List<String> products(String... namesAndValues) throws IOException {
        List<String> all = new ArrayList<>(Arrays.asList(namesAndValues));
        all.addAll(Arrays.asList("page_index", "1", "page_size", "20"));
        return names(server.post("/api/GetProductList", all.toArray(new String[0])), "MeetName");
    }

    /** The row of this ID in the list the path answers. */
    private JsonObject row(String path, String id) throws IOException {
        // Posts with no parameters and scans the whole data array for a matching ID field; with no
        // match the test fails, naming the ID and the path.
        for (JsonElement row : server.post(path).getAsJsonArray("data")) {
            if (id.equals(row.getAsJsonObject().get("ID").getAsString())) {
                return row.getAsJsonObject();
            }
        }
        throw new AssertionError("no " + id + " in " + path);
    }

    /**
     * Fails with the whole envelope as its message unless code is 0, then returns one field of
     * each data row in order; it is package-visible so MineApiTest can use it.
     */
    static List<String> names(JsonObject envelope, String field) {
        assertEquals(envelope.toString(), 0, code(envelope));
        List<String> names = new ArrayList<>();
        for (JsonElement row : envelope.getAsJsonArray("data")) {
            names.add(row.getAsJsonObject().get(field).getAsString());
        }
        return names;
    }

    private static int code(JsonObject envelope) {
        return envelope.get("code").getAsInt();
    }

    /**
     * Package-visible so MineApiTest can read refusal messages the same way.
     */
    static String message(JsonObject envelope) {
        return envelope.get("message").getAsString();
    }
}
