/*
 * Tests the More tab's entries against a StubServer. setUp builds HomeActivity directly and
 * switches to the More tab, so each test only taps an entry and shows the started screen with
 * next. The guide test matches the list rows against the server's faq array and then checks that
 * the list still fills when the server cannot be reached. The feedback test checks the
 * empty-content toast and the fields the server stores. The last test checks only each screen's
 * first visible text.
 */
package com.lorvavio.client;

import android.app.Activity;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.StubServer;

import static com.lorvavio.client.ClientStart.next;
import static com.lorvavio.client.ClientStart.tap;
import static com.lorvavio.client.ClientStart.type;
import static com.lorvavio.client.ClientStart.until;
import static com.lorvavio.client.ClientStart.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The More tab: user guide (FAQ), feedback, about the client, contact us. */
@RunWith(RobolectricTestRunner.class)
public class MoreJobsTest {
    private StubServer server;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // Building HomeActivity directly skips WelcomeActivity and its version check.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        tap(home, R.id.rbMore);
    }

    @Test
    public void userGuideShowsTheServersFaq() throws Exception {
        tap(home, R.id.bb_use_guide);
        ListView list = (ListView) next(PhoneUserGuideActivity.class).findViewById(R.id.lv_phone_user_guide);
        JsonArray faq = server.data("client").getAsJsonArray("faq");
        // The FAQ loads asynchronously; the loop waits until the list holds one row per server
        // entry.
        until(() -> list.getCount() == faq.size());
        for (int i = 0; i < faq.size(); i++) {
            // Each list row is a Map with question and answer keys.
            Map<?, ?> row = (Map<?, ?>) list.getItemAtPosition(i);
            JsonObject q = faq.get(i).getAsJsonObject();
            assertEquals(q.get("question").getAsString(), row.get("question"));
            // The server's answers hold a backslash followed by n, and the client is expected to
            // show real line breaks, so the expected text is converted the same way.
            assertEquals(q.get("answer").getAsString().replace("\\n", "\n"), row.get("answer"));
        }
        // This keeps the loop above from passing when no answer actually contained a break.
        assertTrue(((String) ((Map<?, ?>) list.getItemAtPosition(0)).get("answer")).contains("\n2."));

        String port = System.getProperty("http.proxyPort");
        // A proxy on port 1 makes HTTP calls fail while the device still counts as online; the old
        // value is kept so it can be put back.
        System.setProperty("http.proxyPort", "1"); // online, but the server cannot be reached
        tap(home, R.id.bb_use_guide);
        ListView again = (ListView) next(PhoneUserGuideActivity.class).findViewById(R.id.lv_phone_user_guide);
        until(() -> again.getCount() == faq.size()); // the FAQ kept from the last answer
        System.setProperty("http.proxyPort", port);
    }

    @Test
    public void feedbackReachesTheServer() throws Exception {
        tap(home, R.id.bb_feedback);
        Activity feedback = next(PhoneFeedbackActivity.class);
        // Submitting with empty content must only show a toast, without contacting the server.
        tap(feedback, R.id.btn_feedback_submit);
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.et_feedback_content, "希望增加到杭州的班次 & 夜班车");
        type(feedback, R.id.et_feedback_input_phone, "13800138000");
        type(feedback, R.id.et_feedback_input_email, "a@b.example");
        tap(feedback, R.id.btn_feedback_submit);
        // The activity finishes once submission succeeds, which happens asynchronously.
        until(feedback::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JsonObject f = server.data("client").getAsJsonArray("feedback").get(0).getAsJsonObject();
        // The content contains an ampersand, and the assertion requires it stored unchanged, next
        // to the phone and email.
        assertEquals("希望增加到杭州的班次 & 夜班车 13800138000 a@b.example",
                f.get("content").getAsString() + " " + f.get("phone").getAsString() + " " + f.get("email").getAsString());
    }

    @Test
    public void aboutAndContactUs() throws Exception {
        tap(home, R.id.bb_about_web_site);
        // Each entry's screen is identified by its first visible text.
        assertEquals("关于客户端", visibleTexts(next(PhoneAboutClientActivity.class).getWindow().getDecorView()).get(0));
        tap(home, R.id.bb_contact_us);
        assertEquals("联系我们", visibleTexts(next(PhoneContactUsActivity.class).getWindow().getDecorView()).get(0));
    }
}
