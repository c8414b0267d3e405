/*
 * Exercises the category tab of the main screen against the test server through the CatalogScreens
 * and StudyScreens helpers. One test pages through the product list, narrows it by subject in the
 * filter drawer and taps a row. The other checks that switching the drawer's type from course back
 * to meeting lists only meetings. Each list check waits on the adapter's data, because loading
 * answers arrive asynchronously.
 */
package com.example.onlinestudy.ui.activity;

import static com.example.onlinestudy.ui.activity.CatalogScreens.*;
import static com.example.onlinestudy.ui.activity.StudyScreens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.onlinestudy.R;
import com.example.onlinestudy.support.TestServer;
import com.example.onlinestudy.support.UiWait;
import com.example.onlinestudy.ui.adapter.BaseListAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

/** The category tab (TypeFragment) against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTabTest {

    /**
     * JUnit creates this rule field anew for each test method.
     */
    @Rule
    public TestServer server = new TestServer();

    @Test
    public void listsThePublishedProductsPageByPageAndTheDrawerNarrowsThemBySubject() {
        MainActivity main = openApp();
        // tab() clicks the radio button and idles the looper before reading fragment_container, so
        // it returns the fragment that click put there.
        Fragment type = tab(main, R.id.radio_type);
        View root = type.getView();
        RecyclerView products = (RecyclerView) root.findViewById(R.id.id_recyclerview_type);
        // Newest first: the first page of ten of the fifteen published products, then the rest.
        assertEquals(10, awaitRows(products).getData().size());
        assertEquals("冠心病介入治疗峰会", shown(products).get(0));
        // Row 9 is the last of the ten-row first page. Scrolling there makes the list ask for
        // more, and the wait runs the clock in 100 ms steps until all 15 products are loaded.
        products.smoothScrollToPosition(9);
        UiWait.until("the second page", () -> {
            runFor(Duration.ofMillis(100));
            return ((BaseListAdapter<?>) products.getAdapter()).getData().size() == 15;
        });

        // The drawer: subject 心血管, then its second level 高血压, then confirm.
        openDrawer(root);
        // Tapping navigat_select_3 opens the subject popup, and its row 0 is picked.
        pick(root, R.id.navigat_select_3, R.id.ll_subjectselect_layout, R.id.subject_list, 0);
        assertEquals(Arrays.asList("心血管", "呼吸", "儿科", "全科医学"),
                shown(popupList(root, R.id.ll_subjectselect_layout, R.id.subject_list)));
        // filterId 0 means no filter is tapped, because the first pick already opened the
        // second-level popup. The label then joins both levels with a slash.
        pick(root, 0, R.id.ll_secondsubjectselect_layout, R.id.secondsubject_list, 0);
        assertEquals("心血管/高血压", text(root, R.id.navigat_select_courseTypeData));
        confirmAndAwait(root, Arrays.asList("基层高血压防治论坛", "2024心血管病学术年会", "高血压用药精讲", "中国高血压防治指南解读"));

        // Tapping row 1 of the filtered list must start VideoPlayActivity carrying the seed
        // meeting's id as EXTRA_MEET_ID.
        row(products, 1).performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(HEART_MEETING, play.getStringExtra(VideoPlayActivity.EXTRA_MEET_ID));
    }

    @Test
    public void pickingMeetingAfterCourseInTheDrawerListsOnlyTheMeetings() {
        MainActivity main = openApp();
        View root = tab(main, R.id.radio_type).getView();
        // Waiting for the first load keeps the drawer's confirm from racing the initial list
        // request.
        awaitRows((RecyclerView) root.findViewById(R.id.id_recyclerview_type));

        // Type 课程 first, then 会议: leaving course mode must keep the meeting type (type_id 1).
        openDrawer(root);
        // navigat_select_1 reopens the type choice each time. Course is picked first and meeting
        // second, so the meeting filter is applied after leaving course mode.
        root.findViewById(R.id.navigat_select_1).performClick();
        root.findViewById(R.id.tv_typeselect_Course).performClick();
        root.findViewById(R.id.navigat_select_1).performClick();
        root.findViewById(R.id.tv_typeselect_meeting).performClick();
        assertEquals("会议", text(root, R.id.navigat_select_typeData));
        confirmAndAwait(root, Arrays.asList("冠心病介入治疗峰会", "基层高血压防治论坛", "儿童哮喘诊治进展研讨会",
                "呼吸疾病线上病例讨论会", "全科医学发展大会", "2024心血管病学术年会"));
    }
}
