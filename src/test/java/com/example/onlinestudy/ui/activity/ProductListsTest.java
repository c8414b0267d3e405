/*
 * Opens each product list from its home-tab entry without logging in, waits for the server's first
 * page, and checks the names in order. For online meetings and courses, assertPlays then checks
 * that tapping a row starts VideoPlayActivity with that row's id. Offline meetings, trainings and
 * trailers each apply one filter and check the narrowed list. The filters are, in turn, a city
 * from the drawer, the fee spinner and an organisation from the drawer.
 */
package com.example.onlinestudy.ui.activity;

import static com.example.onlinestudy.ui.activity.CatalogScreens.*;
import static com.example.onlinestudy.ui.activity.StudyScreens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import com.example.onlinestudy.R;
import com.example.onlinestudy.support.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The product lists the home tab opens (meetings online and offline, trainings, trailers, courses)
 * against the replacement server, each with one of its filters.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductListsTest {

    @Rule
    public TestServer server = new TestServer();

    @Test
    public void onlineMeetingsAreTheMeetingsWithVideo() {
        // One activity serves both online and offline meetings; the home-tab view that is tapped
        // decides which list opens.
        MeetingOnOffLineActivity screen = openFromHome(MeetingOnOffLineActivity.class, R.id.tv_list_online);
        assertEquals(Arrays.asList("儿童哮喘诊治进展研讨会", "呼吸疾病线上病例讨论会", "2024心血管病学术年会"),
                awaitNames(list(screen)));
        // Row 2 is 2024心血管病学术年会, whose tap must play HEART_MEETING.
        assertPlays(screen, 2, HEART_MEETING);
    }

    @Test
    public void offlineMeetingsNarrowToACity() {
        MeetingOnOffLineActivity screen = openFromHome(MeetingOnOffLineActivity.class, R.id.tv_list_offline);
        assertEquals(Arrays.asList("基层高血压防治论坛", "全科医学发展大会", "2024心血管病学术年会"), awaitNames(list(screen)));

        View root = screen.getWindow().getDecorView();
        openDrawer(root);
        // Index 1 in the province panel, then index 0 in the city panel, gives 广东省/广州市.
        pick(root, R.id.navigat_select_4, R.id.ll_provinceselect_layout, R.id.city_list, 1);
        pick(root, 0, R.id.ll_cityselect_layout, R.id.city_list, 0);
        assertEquals("广东省/广州市", text(screen, R.id.navigat_select_cityData));
        // Of the three offline meetings, only 基层高血压防治论坛 is in that city.
        confirmAndAwait(root, Arrays.asList("基层高血压防治论坛"));
    }

    @Test
    public void trainingsNarrowToThePaidOnes() {
        TrainsActivity screen = openFromHome(TrainsActivity.class, R.id.tv_list_train);
        assertEquals(Arrays.asList("儿科急救技能培训班", "基层医生慢病管理培训", "心电图判读规范化培训"), awaitNames(list(screen)));

        // The user picks 收费 in the fee spinner once (Spinner.setSelection reports it twice here).
        Spinner fee = (Spinner) screen.findViewById(R.id.select_spinner);
        // Calling the listener directly selects position 1 (收费).
        fee.getOnItemSelectedListener().onItemSelected(fee, null, 1, 1);
        // awaitShown waits until the list shows exactly these two of the three trainings.
        awaitShown(list(screen), Arrays.asList("儿科急救技能培训班", "心电图判读规范化培训"));
    }

    @Test
    public void trailersNarrowToAnOrganisation() {
        ForeShowActivity screen = openFromHome(ForeShowActivity.class, R.id.tv_trailer);
        assertEquals(Arrays.asList("冠心病介入治疗峰会", "基层高血压防治论坛", "儿科急救技能培训班"), awaitNames(list(screen)));

        View root = screen.getWindow().getDecorView();
        openDrawer(root);
        // The recommended organisations are the hot ones: 仁和医院, then 康宁医学会.
        pick(root, R.id.navigat_select_5, R.id.ll_orgselect_layout, R.id.recyclerview_orgnization, 1);
        // Index 1 in the recommended organisations is 康宁医学会, as the comment above orders them.
        assertEquals("康宁医学会", text(screen, R.id.navigat_select_organizationData));
        confirmAndAwait(root, Arrays.asList("儿科急救技能培训班"));
    }

    @Test
    public void coursesOpenInThePlayer() {
        ExpertCoursesActivity screen = openFromHome(ExpertCoursesActivity.class, R.id.tv_list_course);
        assertEquals(Arrays.asList("哮喘规范化吸入治疗", "骨折的早期处理", "小儿发热的家庭护理", "高血压用药精讲"),
                awaitNames(list(screen)));
        // Index 3 is 高血压用药精讲, the last of the four courses.
        assertPlays(screen, 3, "5e6f7a8b-9c0d-4e1f-8a2b-000000000610");
    }

    /**
     * Clicks the row at the given position, takes the next activity Robolectric recorded as
     * started, and checks that it is VideoPlayActivity carrying productId under EXTRA_MEET_ID. The
     * row must already be shown, because it is read from the list.
     */
    private static void assertPlays(Activity screen, int position, String productId) {
        row(list(screen), position).performClick();
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(productId, play.getStringExtra(VideoPlayActivity.EXTRA_MEET_ID));
    }
}
