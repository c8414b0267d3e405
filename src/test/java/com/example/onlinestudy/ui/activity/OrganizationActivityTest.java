/*
 * Walks the organisations list, opened from the home tab, as SeedUsers.USER2, who already follows
 * the first organisation. It unfollows that row and follows the second, checking each change both
 * on the row and in the server's store by the organisation ids held in the two constants. It then
 * opens the filter drawer and picks the first level in the level panel. Finally it confirms that
 * the list narrows to the three organisations of that level.
 */
package com.example.onlinestudy.ui.activity;

import static com.example.onlinestudy.ui.activity.CatalogScreens.*;
import static com.example.onlinestudy.ui.activity.StudyScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.example.onlinestudy.R;
import com.example.onlinestudy.support.SeedUsers;
import com.example.onlinestudy.support.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The organisations list as the home tab opens it, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class OrganizationActivityTest {

    private static final String RENHE = "6f1d2a9e-3b4c-4d5e-8f60-7a8b9c0d1e21";
    private static final String KANGNING = "6f1d2a9e-3b4c-4d5e-8f60-7a8b9c0d1e22";

    @Rule
    public TestServer server = new TestServer();

    @Test
    public void followsAndUnfollowsFromTheListAndTheDrawerNarrowsToALevel() throws Exception {
        // lisi follows 仁和医院 already.
        server.loginAs(SeedUsers.USER2);
        OrganizationActivity screen = openFromHome(OrganizationActivity.class, R.id.tv_institution);
        assertEquals(Arrays.asList("仁和医院", "康宁医学会", "安康医院", "博爱医院", "长青医院", "东方医学中心", "3D医学影像中心"),
                awaitNames(list(screen)));
        // Row 0 is 仁和医院, the organisation lisi already follows, which is why its status reads 已关注.
        View renhe = row(list(screen), 0);
        assertEquals("已关注", text(renhe, R.id.tv_org_attentionstatus));
        assertEquals("会议：2", text(renhe, R.id.tv_org_meetnum));
        assertEquals("培训：1", text(renhe, R.id.tv_org_train));

        // tapFollow waits for the toast, so the row's texts read afterwards reflect the server's
        // answer.
        tapFollow(renhe, R.id.tv_org_attentionstatus, "取消关注成功");
        assertEquals("+关注", text(renhe, R.id.tv_org_attentionstatus));
        // Unfollowing drops the follower count to 0, so in the seed data USER2's follow was the
        // only one this organisation had.
        assertEquals("关注：0", text(renhe, R.id.tv_org_attentionnum));
        assertFalse(follows(server, SeedUsers.USER2, 3, RENHE));
        View kangning = row(list(screen), 1);
        tapFollow(kangning, R.id.tv_org_attentionstatus, "关注成功");
        assertEquals("已关注", text(kangning, R.id.tv_org_attentionstatus));
        assertTrue(follows(server, SeedUsers.USER2, 3, KANGNING));

        View root = screen.getWindow().getDecorView();
        openDrawer(root);
        // The panel opened from navigat_select_6 lists levels in subject_list, and index 0 is the
        // first of them; the picked name then shows in navigat_select_timeData.
        pick(root, R.id.navigat_select_6, R.id.ll_subjectselect_layout, R.id.subject_list, 0);
        assertEquals("三级甲等", text(screen, R.id.navigat_select_timeData));
        // After confirming, only 仁和医院, 博爱医院 and 东方医学中心 remain, in their original order.
        confirmAndAwait(root, Arrays.asList("仁和医院", "博爱医院", "东方医学中心"));
    }
}
