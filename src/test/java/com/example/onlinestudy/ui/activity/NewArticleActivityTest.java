/*
 * Posts a new article from the circle tab and checks that it tops the feed. It first sends with
 * nothing filled in to prove the refusal. It then adds text, two gallery pictures and two labels,
 * one suggested and one typed, and sends. Results between screens are handed over explicitly with
 * receiveResult because each activity is built separately. Finally it compares the top feed row
 * and the uploaded picture bytes with the local files.
 */
package com.example.onlinestudy.ui.activity;

import static com.example.onlinestudy.ui.activity.CertificationScreens.awaitToast;
import static com.example.onlinestudy.ui.activity.CertificationScreens.download;
import static com.example.onlinestudy.ui.activity.CertificationScreens.pickPicture;
import static com.example.onlinestudy.ui.activity.CertificationScreens.read;
import static com.example.onlinestudy.ui.activity.CertificationScreens.startedForResult;
import static com.example.onlinestudy.ui.activity.CircleScreens.*;
import static com.example.onlinestudy.ui.activity.StudyScreens.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.example.onlinestudy.R;
import com.example.onlinestudy.model.Circle;
import com.example.onlinestudy.support.PhoneGallery;
import com.example.onlinestudy.support.SeedUsers;
import com.example.onlinestudy.support.TestServer;
import com.example.onlinestudy.support.UiWait;
import com.example.onlinestudy.ui.factory.CircleFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/** A new post from the circle tab: text, two pictures from the phone, two labels. */
@RunWith(RobolectricTestRunner.class)
public class NewArticleActivityTest {

    @Rule
    public TestServer server = new TestServer();
    @Rule
    public TemporaryFolder phone = new TemporaryFolder();

    @Test
    public void aPostWithTwoPicturesAndTwoLabelsTopsTheFeed() throws Exception {
        server.loginAs(SeedUsers.USER);
        PhoneGallery.install();
        // The two colours make the pictures' bytes differ, so the downloads at the end can tell
        // which upload is which.
        File green = PhoneGallery.addPicture(phone.getRoot(), "green.png", 0x22aa44);
        File red = PhoneGallery.addPicture(phone.getRoot(), "red.png", 0xcc2222);
        CircleFragment circle = openCircleTab();
        // The feed is waited for before the menu is used, so its later refresh can be told apart
        // from the first load.
        awaitRows(feed(circle));

        shadowOf(circle.getActivity()).clickMenuItem(R.id.send_circle);
        // The compose intent is kept because the circle screen's result must later be delivered
        // against it.
        ShadowActivity.IntentForResult compose = startedForResult(circle.getActivity());
        NewArticleActivity article = start(NewArticleActivity.class, compose.intent);

        // Nothing written and no picture: refused before anything is sent.
        shadowOf(article).clickMenuItem(R.id.article_send);
        assertEquals("写点什么或添加图片吧", ShadowToast.getTextOfLatestToast());
        // A refused send must leave the screen open.
        assertTrue(!article.isFinishing());

        ((EditText) article.findViewById(R.id.et_article_content)).setText("晚上读完了一篇心衰指南");
        RecyclerView pictures = (RecyclerView) article.findViewById(R.id.rv_article_images);
        // Gallery index 0 goes to the first grid cell and index 1 to the second. Idling between
        // picks lets the first pick update the grid before the second cell is used.
        pickPicture(article, pictures.getChildAt(0), 0);
        idle();
        pickPicture(article, pictures.getChildAt(1), 1);
        idle();
        // Two picked pictures leave three items in the adapter.
        assertEquals(3, pictures.getAdapter().getItemCount());

        article.findViewById(R.id.tv_article_labels).performClick();
        ShadowActivity.IntentForResult chooseLabels = startedForResult(article);
        AddLableActivity labels = start(AddLableActivity.class, chooseLabels.intent);
        RecyclerView suggestions = (RecyclerView) labels.findViewById(R.id.recyclerview_label);
        // Nine suggestions load from the server, and the first row's label appears first in the
        // joined text below.
        UiWait.until("the labels to choose from", () -> suggestions.getAdapter().getItemCount() == 9);
        row(suggestions, 0).findViewById(R.id.tv_lable).performClick();
        EditText typed = (EditText) labels.findViewById(R.id.ed_label);
        typed.setText("读书笔记");
        // The Done action adds the typed label next to the chosen suggestion before the done menu
        // returns both.
        typed.onEditorAction(EditorInfo.IME_ACTION_DONE);
        shadowOf(labels).clickMenuItem(R.id.lable_done);
        // The label screen's result code and intent are passed back by hand, under the request
        // intent the article screen used to start it.
        shadowOf(article).receiveResult(chooseLabels.intent, shadowOf(labels).getResultCode(), shadowOf(labels).getResultIntent());
        // The labels are joined by a comma in the order they were added.
        assertEquals("心血管,读书笔记", text(article, R.id.tv_article_labels));

        shadowOf(article).clickMenuItem(R.id.article_send);
        awaitToast("发表成功！");
        assertTrue(article.isFinishing());
        // Only the result code is passed back; the feed is expected to refresh on its own.
        shadowOf(circle.getActivity()).receiveResult(compose.intent, shadowOf(article).getResultCode(), null);

        RecyclerView feed = feed(circle);
        UiWait.until("the new post on top", () -> {
            // Each poll advances the looper 100 ms so the feed's reload can complete before the
            // top post is read again.
            runFor(Duration.ofMillis(100));
            return "晚上读完了一篇心衰指南".equals(posts(feed).get(0).getContents());
        });
        View post = row(feed, 0);
        assertEquals("张三", text(post, R.id.tv_user_phone));
        assertEquals("心血管,读书笔记", text(post, R.id.tv_content_type));
        // The top post shows one view per uploaded picture, two here.
        assertEquals(2, ((ViewGroup) post.findViewById(R.id.iv_ngrid_layout)).getChildCount());
        Circle sent = posts(feed).get(0);
        // the gallery lists the newest picture first: red, then green
        assertArrayEquals(read(red), download(sent.getImageList().get(0).getFilePath()));
        assertArrayEquals(read(green), download(sent.getImageList().get(1).getFilePath()));
    }
}
