/*
 * Opens the expert's and the organisation's management centres and checks what each of their
 * sub-screens lists. Each sub-screen is reached by clicking a centre button and starting the
 * activity that the click asked for. Lists are read once they have rows. The sales screen's total
 * is polled while the clock is moved on, since that screen asks for its data only after a delay.
 */
package com.example.onlinestudy.ui.activity;

import static com.example.onlinestudy.ui.activity.StudyScreens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.example.onlinestudy.R;
import com.example.onlinestudy.model.Literature;
import com.example.onlinestudy.model.Product;
import com.example.onlinestudy.support.SeedUsers;
import com.example.onlinestudy.support.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The management centres the me tab opens: the expert's courses, literature and sales
 * (ExpertManageActivity), and the organisation's meetings, trainings and sales (AgencyManageActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class ManagementCentreTest {

    @Rule
    public TestServer server = new TestServer();

    @Test
    public void theExpertsCoursesLiteratureAndSalesShow() throws Exception {
        server.loginAs(SeedUsers.EXPERT);
        // The centre is started from an intent the test builds, as the me tab would.
        Activity centre = StudyScreens.start(ExpertManageActivity.class,
                StudyScreens.intentFrom(host -> host.startActivity(new Intent(host, ExpertManageActivity.class))));
        ExpertCourseActivity courses = open(centre, R.id.expert_lesson, ExpertCourseActivity.class);
        assertEquals(Arrays.asList("高血压用药精讲"), names((RecyclerView) courses.findViewById(R.id.recyclerview_literature)));
        ExpertLiteratureActivity literature = open(centre, R.id.expert_literature, ExpertLiteratureActivity.class);
        // The literature adapter's data is read as Literature items, rather than through the row
        // views.
        List<?> pieces = StudyScreens.awaitRows((RecyclerView) literature.findViewById(R.id.recyclerview_literature)).getData();
        assertEquals(1, pieces.size());
        assertEquals("中国高血压防治指南解读", ((Literature) pieces.get(0)).getLitName());
        TransactionQueryActivity sales = open(centre, R.id.deal_query, TransactionQueryActivity.class);
        RecyclerView list = (RecyclerView) sales.findViewById(R.id.rv_trans_query);
        // The sales load only after the delay, so the total is awaited before the rows are read.
        awaitSales(sales, "1795.00");
        // Row 1 shows a sale of the heart meeting together with its buyer's name.
        assertEquals("2024心血管病学术年会", text(StudyScreens.row(list, 1), R.id.item_order_title));
        assertEquals("赵六", text(StudyScreens.row(list, 1), R.id.item_order_user));
    }

    @Test
    public void theOrganisationsMeetingsTrainingsAndSalesShow() throws Exception {
        server.loginAs(SeedUsers.ORG_MANAGER);
        Activity centre = StudyScreens.start(AgencyManageActivity.class,
                StudyScreens.intentFrom(host -> host.startActivity(new Intent(host, AgencyManageActivity.class))));
        AgencyMeetingActivity meetings = open(centre, R.id.agency_meeting, AgencyMeetingActivity.class);
        // The meetings are compared in the order the list shows them.
        assertEquals(Arrays.asList("急诊胸痛中心建设研讨会", "呼吸疾病线上病例讨论会", "2024心血管病学术年会"),
                names((RecyclerView) meetings.findViewById(R.id.recyclerview_meeting)));
        AgencyTrainActivity trainings = open(centre, R.id.agency_train, AgencyTrainActivity.class);
        assertEquals(Arrays.asList("心电图判读规范化培训"), names((RecyclerView) trainings.findViewById(R.id.recyclerview_meeting)));
        awaitSales(open(centre, R.id.deal_query, TransactionQueryActivity.class), "1795.00");
    }

    /**
     * A click only records the intent it started on the shadow, so the next activity is built from
     * that intent.
     */
    private static <T extends Activity> T open(Activity centre, int button, Class<T> type) {
        centre.findViewById(button).performClick();
        return StudyScreens.start(type, shadowOf(centre).getNextStartedActivity());
    }

    /** The sales list once the period spinner has asked for it (600 ms after the screen opens). */
    private static void awaitSales(TransactionQueryActivity sales, String total) {
        // Each check moves the clock by 100 ms, so the screen's 600 ms delay passes after about
        // six checks.
        com.example.onlinestudy.support.UiWait.until("the total " + total, () -> {
            StudyScreens.runFor(Duration.ofMillis(100));
            return total.equals(text(sales, R.id.tv_price_number));
        });
    }

    /**
     * Collects each Product's meeting name in the list's order, once the list has rows.
     */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (Object product : StudyScreens.awaitRows(list).getData()) {
            names.add(((Product) product).getMeetName());
        }
        return names;
    }
}
