/*
 * Robolectric tests of FeedbackActivity. A send started from the More tab must reach ApiStandIn's
 * ApiServer with the form fields and app fields and then close the screen. Both counters must stop
 * at their limits, and an empty field must be refused with a toast before any dialog is made.
 */
package com.alrira.zfdxw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import android.widget.EditText;
import android.widget.TextView;

import apistub.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The feedback form: counters and limits, required fields, and the send to the API. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Test
    public void sendPostsContentContactAndDeviceThenCloses() throws Exception {
        ApiServer server = ApiStandIn.start();
        // The server lives across tests, so this send's record is the one at index before.
        int before = server.feedbacks.size();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.buttonMore).performClick();
        main.findViewById(R.id.feedBackRelativeLayout).performClick();
        // The More row must start FeedbackActivity, and the test builds the activity from that
        // intent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), intent.getComponent().getClassName());
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        activity.contactEditText.setText("qq 12345");
        activity.contentEditText.setText("多一些生日短信");
        activity.findViewById(R.id.sendButton).performClick();
        // The sending dialog is up right after the tap, before the answer arrives.
        assertTrue(activity.refreshDialog.isShowing());
        assertEquals("正在发送...", ((TextView) activity.refreshDialog.findViewById(R.id.contentTextView)).getText().toString());
        ApiStandIn.waitFor(() -> activity.isFinishing());

        assertEquals("成功送达", ShadowToast.getTextOfLatestToast());
        // Success must close the dialog, show the toast and finish the screen.
        assertFalse(activity.refreshDialog.isShowing());
        Map<String, String> sent = server.feedbacks.get(before);
        assertEquals("多一些生日短信", sent.get("content"));
        assertEquals("qq 12345", sent.get("contact"));
        // package_name and version_code come from the app itself, not from the form.
        assertEquals("com.alrira.zfdxw", sent.get("package_name"));
        assertEquals("31", sent.get("version_code"));
    }

    @Test
    public void countersFollowTextAndRollBackPastTheLimit() {
        FeedbackActivity activity = Robolectric.setupActivity(FeedbackActivity.class);
        assertCounter(activity.contactEditText, activity.contactCountTextView, 100);
        assertCounter(activity.contentEditText, activity.contentCountTextView, 500);
    }

    private static void assertCounter(EditText field, TextView counter, int limit) {
        // For limit 100, 100 characters give a counter of 100/100. Appending one more character is
        // rolled back, leaving both the text and the counter unchanged.
        String full = "字".repeat(limit);
        field.setText(full);
        assertEquals(limit + "/" + limit, counter.getText().toString());
        field.append("多");
        assertEquals(full, field.getText().toString());
        assertEquals(limit + "/" + limit, counter.getText().toString());
    }

    @Test
    public void emptyContentOrContactIsRefusedWithoutRequest() {
        FeedbackActivity activity = Robolectric.setupActivity(FeedbackActivity.class);
        activity.contactEditText.setText("qq 12345");
        activity.findViewById(R.id.sendButton).performClick();
        // Content is checked first: with the contact filled and the content empty, the content
        // toast shows.
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
        activity.contactEditText.setText("");
        activity.contentEditText.setText("内容");
        activity.findViewById(R.id.sendButton).performClick();
        assertEquals("联系方式不能为空", ShadowToast.getTextOfLatestToast());
        // refreshDialog was never created, so neither refused tap began a send.
        assertEquals(null, activity.refreshDialog);
    }
}
