/*
 * Opens MainActivity against the TestServer and checks the home tab. The banner and each card
 * section must be filled from the server's seed, and taps on banners, cards, shortcuts and the
 * search action must start the expected screens with the expected extras. Two tests recreate the
 * activity as a rotation would: one checks that the recreated app returns to the home tab, the
 * other makes the first load's answers arrive only after the recreate. Helpers from CatalogScreens
 * and StudyScreens open the app, tap views and run the main looper, while the private cards
 * helpers flatten a section's rows into one list.
 */
package com.example.onlinestudy.ui.activity;

import static com.example.onlinestudy.ui.activity.CatalogScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.onlinestudy.R;
import com.example.onlinestudy.base.IntentKeys;
import com.example.onlinestudy.support.TestServer;
import com.example.onlinestudy.support.UiWait;
import com.example.onlinestudy.utils.PrefsUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The home tab against the replacement server: its banners and sections, and where its taps lead. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    @Rule
    public TestServer server = new TestServer();

    @Test
    public void showsTheServersBannersAndSectionsAndOpensTheTappedProductExpertAndVideo() {
        MainActivity main = openApp();
        ViewGroup online = (ViewGroup) main.findViewById(R.id.layout_online);
        // The sections fill asynchronously, so each poll runs the looper for 100 ms until the
        // online section has a child. The later checks read every other section right after this
        // single wait.
        UiWait.until("the home sections", () -> {
            StudyScreens.runFor(Duration.ofMillis(100));
            return online.getChildCount() > 0;
        });

        ViewGroup banner = (ViewGroup) main.findViewById(R.id.main_banner);
        assertEquals("医学继续教育平台服务介绍", banner.getChildAt(0).getContentDescription());
        Intent page = tapped(main, banner.getChildAt(0));
        // The expected page is built from server.url(), so the check holds for whatever base URL
        // the test server takes.
        assertEquals(server.url() + "/web/service", page.getStringExtra(IntentKeys.webViewUrl));

        assertEquals(Arrays.asList("冠心病介入治疗峰会", "儿童哮喘诊治进展研讨会", "呼吸疾病线上病例讨论会", "2024心血管病学术年会"),
                cards(online, R.id.tv_name));
        assertEquals(Arrays.asList("基层高血压防治论坛", "全科医学发展大会", "2024心血管病学术年会"),
                cards(main.findViewById(R.id.layout_offline), R.id.tv_name));
        assertEquals(Arrays.asList("儿科急救技能培训班", "基层医生慢病管理培训", "心电图判读规范化培训"),
                cards(main.findViewById(R.id.layout_train), R.id.tv_name));
        // For courses only the count of cards is checked, not their names.
        assertEquals(4, cards(main.findViewById(R.id.layout_course), R.id.tv_name).size());
        // The most followed expert first, with their course and follower counts.
        View experts = main.findViewById(R.id.layout_expert);
        assertEquals(Arrays.asList("孙七", "周八", "郑十", "陈十一"), cards(experts, R.id.tv_name));
        assertEquals(Arrays.asList("课程 1", "课程 2", "课程 1", "课程 0"), cards(experts, R.id.tv_label_first));
        assertEquals(Arrays.asList("关注 2", "关注 1", "关注 0", "关注 0"), cards(experts, R.id.tv_label_second));
        View videos = main.findViewById(R.id.layout_wonderful_video);
        assertEquals("哮喘急性发作的处理-呼吸疾病线上病例讨论会-线上会场", cards(videos, R.id.tv_name).get(0));

        // Index 3 counts across rows in the flattened order, so it is the fourth name listed
        // above, 2024心血管病学术年会.
        Intent meeting = tapped(main, card(online, 3).findViewById(R.id.item_meeting_img));
        assertEquals(VideoPlayActivity.class.getName(), meeting.getComponent().getClassName());
        assertEquals(HEART_MEETING, meeting.getStringExtra(VideoPlayActivity.EXTRA_MEET_ID));
        Intent expert = tapped(main, card(experts, 0).findViewById(R.id.item_expert_img));
        assertEquals(ExpertDetailActivity.class.getName(), expert.getComponent().getClassName());
        assertEquals(EXPERT_SUN, expert.getStringExtra(ExpertDetailActivity.EXTRA_EXPERT_ID));
        assertEquals("3a7e1c52-0d4b-4f1e-9a60-1b2c3d4e5f05", expert.getStringExtra(ExpertDetailActivity.EXTRA_USER_ID));
        Intent video = tapped(main, card(videos, 0).findViewById(R.id.item_meeting_img));
        assertEquals("5e6f7a8b-9c0d-4e1f-8a2b-000000000606", video.getStringExtra(VideoPlayActivity.EXTRA_MEET_ID));
        assertEquals("7b8c9d0e-1f2a-4b3c-8d4e-000000000805", video.getStringExtra(VideoPlayActivity.EXTRA_VIDEO_ID));
    }

    @Test
    public void eachShortcutOpensItsList() {
        MainActivity main = openApp();
        // The two arrays are parallel: shortcut i must open lists[i], and several pairs of
        // shortcuts share a target.
        int[] shortcuts = {R.id.tv_list_online, R.id.tv_list_offline, R.id.tv_list_train, R.id.tv_train,
                R.id.tv_list_expert, R.id.tv_expert, R.id.tv_list_course, R.id.tv_course,
                R.id.tv_list_wonderful_video, R.id.tv_trailer, R.id.tv_institution};
        Class<?>[] lists = {MeetingOnOffLineActivity.class, MeetingOnOffLineActivity.class, TrainsActivity.class,
                TrainsActivity.class, ExpertListActivity.class, ExpertListActivity.class, ExpertCoursesActivity.class,
                ExpertCoursesActivity.class, WonderfulVideoActivity.class, ForeShowActivity.class, OrganizationActivity.class};
        for (int i = 0; i < shortcuts.length; i++) {
            Intent intent = tapped(main, main.findViewById(shortcuts[i]));
            assertEquals(lists[i].getName(), intent.getComponent().getClassName());
            // Only the first two shortcuts are checked for meetingType, 1 for the online list and
            // 2 for the offline list. The default of 0 makes a missing extra fail.
            if (i < 2) {
                assertEquals(i + 1, intent.getIntExtra("meetingType", 0));
            }
        }
        // The search action of the home tab.
        shadowOf(main).clickMenuItem(R.id.action_search);
        assertEquals(SearchHomeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRecreatedAppShowsOnlyTheHomeTab() {
        // The app opened as openApp does, kept by its controller so that it can be recreated (as on rotation).
        PrefsUtil.putBoolean(RuntimeEnvironment.getApplication(), PrefsUtil.FIRST_OPEN, false);
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        // Selecting the me tab first gives the check its point, since a recreate that kept the
        // last selection would fail the assertions below.
        tab(app.get(), R.id.radio_user);

        app.recreate();
        StudyScreens.idle();

        FragmentManager fragments = app.get().getSupportFragmentManager();
        // Fragments are looked up by tab tag: 0 is home and 3 is me.
        assertTrue(app.get().findViewById(R.id.radio_main).isSelected());
        assertFalse("the home tab is hidden", fragments.findFragmentByTag("0").isHidden());
        assertTrue("the me tab shows", fragments.findFragmentByTag("3").isHidden());
    }

    @Test
    public void answersThatComeAfterARecreateLeaveTheOldHomeTabAlone() {
        PrefsUtil.putBoolean(RuntimeEnvironment.getApplication(), PrefsUtil.FIRST_OPEN, false);
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        // The first load goes out; the server answers only once the app has been recreated (as on rotation).
        synchronized (server.store()) {
            StudyScreens.runFor(Duration.ofMillis(700));
            app.recreate();
        }

        ViewGroup online = (ViewGroup) app.get().findViewById(R.id.layout_online);
        // The wait reads the new activity's section, so it passes only if the new home tab fills
        // while the old one's late answers are still arriving.
        UiWait.until("the new home tab's sections", () -> {
            StudyScreens.runFor(Duration.ofMillis(100));
            return online.getChildCount() > 0;
        });
    }

    /** The cards of a home section, row by row (its rows hold two or three cards each). */
    private static List<View> cards(View section) {
        // Each child of the section is cast to a row ViewGroup, so the section must contain only
        // rows. Cards come out row by row, left to right.
        List<View> all = new ArrayList<>();
        ViewGroup rows = (ViewGroup) section;
        for (int r = 0; r < rows.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                all.add(row.getChildAt(c));
            }
        }
        return all;
    }

    private static View card(View section, int i) {
        // i counts across rows in flattened order, and an index past the last card throws
        // IndexOutOfBoundsException.
        return cards(section).get(i);
    }

    private static List<String> cards(View section, int textId) {
        // Reads the same view id from every card, so every card in the section must hold a
        // TextView with that id or the cast and lookup fail.
        List<String> texts = new ArrayList<>();
        for (View card : cards(section)) {
            texts.add(((TextView) card.findViewById(textId)).getText().toString());
        }
        return texts;
    }
}
