/*
 * Opens WonderfulVideoActivity by tapping its entry on the home tab and checks the talks listed
 * and the type shown on row 1. It then narrows the list through the drawer's subject picker and
 * taps a row to check the meeting and video IDs in the play intent. The CatalogScreens and
 * StudyScreens helpers drive the views and wait until the list holds the expected names.
 */
package com.example.onlinestudy.ui.activity;

import static com.example.onlinestudy.ui.activity.CatalogScreens.*;
import static com.example.onlinestudy.ui.activity.StudyScreens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.example.onlinestudy.R;
import com.example.onlinestudy.support.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The wonderful videos as the home tab opens them, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class WonderfulVideoActivityTest {

    @Rule
    public TestServer server = new TestServer();

    @Test
    public void listsTheVideosNarrowsThemBySubjectAndPlaysTheTappedTalk() {
        WonderfulVideoActivity screen = openFromHome(WonderfulVideoActivity.class, R.id.tv_list_wonderful_video);
        assertEquals(Arrays.asList("哮喘急性发作的处理", "心电图基础：从波形到诊断", "难治性高血压病例分享", "高血压诊治新指南解读"),
                awaitNames(list(screen)));
        assertEquals("培训视频", text(row(list(screen), 1), R.id.tv_wonderfulvideo_type));

        // 心血管, and "全部" of its second level: the talks of its meetings and trainings.
        View root = screen.getWindow().getDecorView();
        openDrawer(root);
        // Through navigat_select_3, picks entry 0 of the subject list; the tv_all tap that follows
        // keeps every second level under that subject.
        pick(root, R.id.navigat_select_3, R.id.ll_subjectselect_layout, R.id.subject_list, 0);
        root.findViewById(R.id.ll_secondsubjectselect_layout).findViewById(R.id.tv_all).performClick();
        confirmAndAwait(root, Arrays.asList("心电图基础：从波形到诊断", "难治性高血压病例分享", "高血压诊治新指南解读"));

        // Position 2 is the third of the narrowed names, so the intent must carry that talk's
        // meeting and video IDs.
        row(list(screen), 2).performClick();
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(HEART_MEETING, play.getStringExtra(VideoPlayActivity.EXTRA_MEET_ID));
        assertEquals("7b8c9d0e-1f2a-4b3c-8d4e-000000000801", play.getStringExtra(VideoPlayActivity.EXTRA_VIDEO_ID));
    }
}
