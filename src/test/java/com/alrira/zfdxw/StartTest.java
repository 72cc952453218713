/*
 * Starts MainActivity against the local API server and polls through ApiStandIn until the home
 * list has more than one row laid out and NetWork has logged an update answer containing
 * need_update. It then prints every shown text and checks the homepage tab, the ad view, that the
 * start-up update check raised no dialog or toast, and the final row count.
 */
package com.alrira.zfdxw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;

import com.baidu.mobads.AdView;
import com.syrolio.frame.network.NetWork;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as its host does, against the API stand-in, and prints what the home screen
 * shows once the first page of its list has arrived.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startShowsHomeListAndChecksUpdateSilently() throws Exception {
        ApiStandIn.start();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.dxListView);
        ApiStandIn.waitFor(() -> list.getCount() > 1 && list.getChildCount() > 0
                && ShadowLog.getLogsForTag(NetWork.TAG).stream().anyMatch(log -> log.msg.contains("need_update")));
        // Runs pending main-thread work so the views reflect the arrived page before texts are
        // collected.
        shadowOf(Looper.getMainLooper()).idle();

        List<String> texts = ApiStandIn.shownTexts(activity.getWindow().getDecorView(), new ArrayList<String>());
        System.out.println(String.join("\n", texts));
        assertTrue(((RadioButton) activity.findViewById(R.id.buttonHomepage)).isChecked());
        assertTrue(((ViewGroup) activity.findViewById(R.id.adLinearLayout)).getChildAt(0) instanceof AdView);
        assertTrue(texts.contains("随机"));
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(ShadowToast.getLatestToast());
        // One more than the 20 messages in ApiServer's first page.
        assertEquals(21, list.getCount());
    }
}
