/*
 * Drives the expert application screen with Robolectric. Before each test a user is logged in on
 * the TestServer and a fake gallery is installed. The screen is started with the IdentityStatus
 * the server reports, just as its callers pass it. One test fills every field, uploads a picture
 * through the picker, and returns SelectOrgActivity's result to the screen by hand before checking
 * the stored Experts row. The other test leaves the photo out and checks that the server's records
 * stay unchanged.
 */
package com.example.onlinestudy.ui.activity;

import static com.example.onlinestudy.ui.activity.CertificationScreens.*;
import static com.example.onlinestudy.ui.activity.StudyScreens.intentFrom;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.example.onlinestudy.R;
import com.example.onlinestudy.model.Orgnazition;
import com.example.onlinestudy.support.PhoneGallery;
import com.example.onlinestudy.support.SeedUsers;
import com.example.onlinestudy.support.TestServer;
import com.example.onlinestudy.support.UiWait;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Applying as an expert: ExpertCertificationActivity started as UserFragment / UserInfoActivity
 * start it (ExpertCertificationActivity.start with the user's IdentityStatus), the organisation
 * chosen in SelectOrgActivity, the ID photo picked in PickerActivity and uploaded.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpertCertificationActivityTest {

    @Rule
    public TestServer server = new TestServer();

    /**
     * The pictures each test adds are written to files in this folder, and JUnit removes the
     * folder after the test.
     */
    @Rule
    public TemporaryFolder phone = new TemporaryFolder();

    private final SeedUsers.SeedUser user = SeedUsers.USER;

    @Before
    public void setUp() throws Exception {
        server.loginAs(user);
        PhoneGallery.install();
    }

    private ExpertCertificationActivity startAsTheCallerDoes() throws Exception {
        // The status is read from the server rather than assumed, so the screen starts with what a
        // caller would pass.
        final int identityStatus = myInfo(server, user).get("IdentityStatus").getAsInt();
        // intentFrom captures the intent that start would launch, and the activity is then built
        // from it.
        Intent intent = intentFrom(host -> ExpertCertificationActivity.start(host, identityStatus));
        return Robolectric.buildActivity(ExpertCertificationActivity.class, intent).setup().get();
    }

    @Test
    public void appliesWithAnUploadedIdPhotoAndAnOrganisationFromSelectOrgAndIsThenPendingReview() throws Exception {
        // The two pictures get different fill colours, so their bytes differ and the byte
        // comparison below proves that the chosen one was uploaded.
        File idPhoto = PhoneGallery.addPicture(phone.getRoot(), "id_card.png", 0x3366CC);
        PhoneGallery.addPicture(phone.getRoot(), "holiday.png", 0xCC9933);
        ExpertCertificationActivity screen = startAsTheCallerDoes();
        assertEquals("未申请", text(screen, R.id.tv_status));

        edit(screen, R.id.ll_name, "张三");
        edit(screen, R.id.ll_phone_number, "13900001111");
        edit(screen, R.id.ll_id_card, "11010119900101123X");
        edit(screen, R.id.ll_job, "主治医师");
        // the gallery lists the newest picture first: holiday.png, then id_card.png
        pickPicture(screen, R.id.tv_upload_id, 1);
        // The preview's URL must sit under the server's /files/ path and must download to the same
        // bytes as the picked file.
        String uploaded = awaitPreviewedUrl(screen, R.id.img_id_pic);
        assertTrue(uploaded, uploaded.startsWith(server.url() + "/files/"));
        assertArrayEquals(read(idPhoto), download(uploaded));

        // the organisation: SelectOrgActivity lists them by pinyin initial and finds one by name
        tap(screen, R.id.ll_organization);
        // SelectOrgActivity is started for a result. Robolectric neither runs it nor delivers its
        // result, so it is built from that intent here and its result is handed back with
        // receiveResult.
        ShadowActivity.IntentForResult selectOrg = startedForResult(screen);
        assertEquals(SelectOrgActivity.class.getName(), selectOrg.intent.getComponent().getClassName());
        SelectOrgActivity select = Robolectric.buildActivity(SelectOrgActivity.class, selectOrg.intent).setup().get();
        final ListView orgList = (ListView) select.findViewById(R.id.lv_org);
        UiWait.until("the organisation list", () -> orgList.getAdapter().getCount() > 0);
        // Names are ordered by pinyin initial, from A through R, with the name starting with a
        // digit last.
        assertEquals(Arrays.asList("安康医院", "博爱医院", "长青医院", "东方医学中心", "康宁医学会", "仁和医院", "3D医学影像中心"),
                orgNames(orgList.getAdapter()));
        ((EditText) select.findViewById(R.id.search_text)).setText("博");
        final ListView suggestions = (ListView) select.findViewById(R.id.suggestion_list);
        // Typing one character narrows the suggestions to a single entry. Clicking it must finish
        // the picker with RESULT_ORG_CODE.
        UiWait.until("the suggestion", () -> suggestions.getVisibility() == View.VISIBLE
                && suggestions.getAdapter().getCount() == 1);
        clickItem(suggestions, "博爱医院");
        assertTrue(select.isFinishing());
        assertEquals(SelectOrgActivity.RESULT_ORG_CODE, shadowOf(select).getResultCode());
        shadowOf(screen).receiveResult(selectOrg.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("博爱医院", text(screen, R.id.tv_organization));

        choose(screen, R.id.ll_department, "儿科");
        assertEquals("儿科", text(screen, R.id.tv_department));

        tap(screen, R.id.tv_approve_now);
        UiWait.until("the screen to close", screen::isFinishing);
        assertEquals("申请已提交，请等待审核", latestToast());

        JsonObject info = myInfo(server, user);
        // The server then reports IdentityType 2 and IdentityStatus 10. The Experts row holds each
        // field as entered, with CardImage stored as a path relative to the server URL and OrgID
        // and DepartmentID as the IDs of the chosen names.
        assertEquals(2, info.get("IdentityType").getAsInt());
        assertEquals(10, info.get("IdentityStatus").getAsInt());
        JsonObject expert = record(server, "Experts", "UserId", user.id);
        assertEquals("10", field(expert, "Status"));
        assertEquals("张三", field(expert, "ExpertName"));
        assertEquals("13900001111", field(expert, "Tel"));
        assertEquals("11010119900101123X", field(expert, "CardNo"));
        assertEquals("主治医师", field(expert, "Job"));
        assertEquals(uploaded, server.url() + field(expert, "CardImage"));
        assertEquals(field(record(server, "Organizations", "OrgName", "博爱医院"), "ID"), field(expert, "OrgID"));
        assertEquals(field(record(server, "Departments", "DepartName", "儿科"), "ID"), field(expert, "DepartmentID"));
    }

    @Test
    public void aMissingIdPhotoIsNamedAndNothingIsSent() throws Exception {
        ExpertCertificationActivity screen = startAsTheCallerDoes();
        edit(screen, R.id.ll_name, "张三");
        edit(screen, R.id.ll_phone_number, "13900001111");
        edit(screen, R.id.ll_id_card, "11010119900101123X");

        // Name, phone and ID number are filled but there is no photo. Submitting must stop at the
        // photo check: the screen stays open, no Experts row exists and IdentityStatus is still
        // -1.
        tap(screen, R.id.tv_approve_now);

        assertEquals("身份证照片不能为空", latestToast());
        assertFalse(screen.isFinishing());
        assertNull(server.store().find("Experts", "UserId", user.id));
        assertEquals(-1, myInfo(server, user).get("IdentityStatus").getAsInt());
    }

    /**
     * Reads each item as an Orgnazition, in the adapter's order.
     */
    private static List<String> orgNames(ListAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((Orgnazition) adapter.getItem(i)).getOrgName());
        }
        return names;
    }
}
