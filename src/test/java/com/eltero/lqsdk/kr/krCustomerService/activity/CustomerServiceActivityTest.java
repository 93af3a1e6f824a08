/*
 * Exercises CustomerServiceActivity under Robolectric against SupportEndpoints, which keeps the
 * issues, replies and uploaded pictures the screen sends and reads. Each test opens the screen as
 * LQSDK.opCS does, then drives it by clicking its views: the FAQ WebView, submitting an issue with
 * a type, text and a picked video, and the my-issues list with load more, refresh, delete, replies
 * and star rating. A random passport per test instance keeps each test's issues apart from those
 * other tests leave in SupportEndpoints, so counts filter by passport. Robo.await polls until
 * answers reach the views.
 */
package com.eltero.lqsdk.kr.krCustomerService.activity;

import com.eltero.lqsdk.api.LQSDK;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.eltero.lqsdk.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.io.ByteArrayInputStream;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.model.AccountStore;
import app.model.DeviceStore;
import app.network.retrofit.ServerUrls;
import standin.BackendServer;
import standin.SupportEndpoints;
import testsupport.Robo;

@RunWith(RobolectricTestRunner.class)
public class CustomerServiceActivityTest {
    /**
     * Unique per test instance, since setUp does not clear SupportEndpoints and checks filter its
     * issues by this passport.
     */
    String passport = "cs-" + UUID.randomUUID();

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        // as a login and LQSDK.saveServerInfo would have left them
        AccountStore.setPassport(passport);
        DeviceStore.setServerCode("s1");
        DeviceStore.setLevel("12");
        DeviceStore.setRoleId("role-1");
    }

    /** As LQSDK.opCS: an Intent from the game's activity. */
    CustomerServiceActivity open() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        LQSDK.getInstance().opCS(game);
        return Robolectric.buildActivity(CustomerServiceActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
    }

    ListView issuesTab(CustomerServiceActivity cs, int count) {
        // Clicking the issues tab loads the list; the wait ends when the adapter holds exactly
        // count rows, so callers pass what one page should show, e.g. 5 when 7 issues exist.
        cs.findViewById(R.id.lp_cs_issues_tv).performClick();
        ListView list = cs.findViewById(R.id.issues_lv);
        Robo.await(() -> list.getAdapter().getCount() == count);
        return list;
    }

    void pickType(CustomerServiceActivity cs, int which) {
        // Clicking the type row opens the picker; which is the list position, e.g. position 1
        // shows as "Payment" and is sent as type "2".
        cs.findViewById(R.id.lp_submit_issues_fragment_rl).performClick();
        // the progress dialogs are AlertDialogs too; the type picker is the one with a list
        Robo.await(() -> typePicker() != null);
        shadowOf(typePicker()).clickOnItem(which);
    }

    android.app.AlertDialog typePicker() {
        // Scans every dialog shown so far, dismissed ones included, and keeps the first still
        // showing with a ListView; null until the picker appears.
        return (android.app.AlertDialog) ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing()
                && d instanceof android.app.AlertDialog && ((android.app.AlertDialog) d).getListView() != null)
                .findFirst().orElse(null);
    }

    @Test
    public void faqShowsTheServersFaqPage() {
        WebView web = open().findViewById(R.id.webview);
        // The FAQ page loads on opening, without a click, from the index page under
        // ServerUrls.cdnUrl.
        assertEquals(ServerUrls.cdnUrl + "gc_file/FAQ/index.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void submitUploadsThePickedItemAndListsTheNewIssue() {
        CustomerServiceActivity cs = open();
        cs.findViewById(R.id.lp_cs_submit_tv).performClick();
        pickType(cs, 1);
        assertEquals("Payment", ((TextView) cs.findViewById(R.id.lp_submit_issues_fragment_tv)).getText().toString());
        ((EditText) cs.findViewById(R.id.lp_submit_issues_fragment_et)).setText("my gems are gone");
        RecyclerView grid = cs.findViewById(R.id.lp_submit_issues_fragment_rv);
        // Slot 0 of the grid asks for the storage permissions before any gallery is opened.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Robo.await(() -> shadowOf(cs).getLastRequestedPermission() != null);
        String[] asked = shadowOf(cs).getLastRequestedPermission().requestedPermissions;
        // one of the two storage permissions denied: no gallery after the permission request
        cs.onRequestPermissionsResult(2, asked, new int[]{0, -1});
        // With a denial, the next activity started for a result is the platform permission
        // request, not ACTION_GET_CONTENT.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(cs).getNextStartedActivityForResult().intent.getAction());
        // a picked video: its grid slot goes through Glide (ImageView cannot decode a content uri here)
        pickVideo(cs, grid, 6, new byte[]{9, 9});
        // One picked video gives the grid 2 slots: the video and one more.
        assertEquals(2, grid.getAdapter().getItemCount());
        // the filled slot is tapped again and another video replaces it: only that one is uploaded
        byte[] clip = {1, 2, 3, 4};
        pickVideo(cs, grid, 7, clip);
        // Replacing the tapped slot keeps the count at 2 instead of adding a third.
        assertEquals(2, grid.getAdapter().getItemCount());

        cs.findViewById(R.id.lp_submit_issues_fragment_bt).performClick();
        ListView list = cs.findViewById(R.id.issues_lv);
        Robo.await(() -> list.getAdapter().getCount() == 1);
        // A successful submit moves the pager to page 2, the my-issues list, where the new issue
        // appears.
        assertEquals(2, ((ViewPager) cs.findViewById(R.id.lp_cs_vp)).getCurrentItem());
        SupportEndpoints.Issue issue = SupportEndpoints.issues.get(0);
        assertEquals(passport, issue.passport);
        assertEquals("2", issue.type);
        assertEquals("my gems are gone", content(list, 0));
        // The record has 2 entries and entry 1 is the upload; its msg is a url whose name query
        // parameter keys the stored bytes, which must equal the second clip, not the replaced one.
        assertEquals(2, issue.record.size());
        String name = Uri.parse(issue.record.get(1).msg).getQueryParameter("name");
        assertArrayEquals(clip, SupportEndpoints.pictures.get(name));
        // The text field is emptied after a submit.
        assertEquals("", ((EditText) cs.findViewById(R.id.lp_submit_issues_fragment_et)).getText().toString());
    }

    /** Taps the grid's first slot, grants the storage permissions and picks a video from the gallery. */
    void pickVideo(CustomerServiceActivity cs, RecyclerView grid, int id, byte[] clip) {
        // Idling lets the grid lay out its current items; findViewHolderForAdapterPosition returns
        // null for positions not laid out.
        ShadowLooper.idleMainLooper();
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Both results 0 mean granted, so the gallery pick Intent follows.
        cs.onRequestPermissionsResult(2, shadowOf(cs).getLastRequestedPermission().requestedPermissions, new int[]{0, 0});
        Intent pick = shadowOf(cs).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri uri = Uri.parse("content://media/external/video/media/" + id);
        // The Robolectric content resolver answers reads of this uri with clip, so the upload
        // sends exactly these bytes.
        shadowOf(cs.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(clip));
        shadowOf(cs).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
    }

    @Test
    public void submitChecksTypeFirstThenContent() {
        CustomerServiceActivity cs = open();
        EditText content = cs.findViewById(R.id.lp_submit_issues_fragment_et);
        content.setText("text but no type");
        cs.findViewById(R.id.lp_submit_issues_fragment_bt).performClick();
        // Text without a type fails the type check first, and its string is toasted.
        assertEquals(cs.getString(R.string.lp_issues_type), ShadowToast.getTextOfLatestToast());
        pickType(cs, 0);
        content.setText("");
        cs.findViewById(R.id.lp_submit_issues_fragment_bt).performClick();
        // A type with empty text then fails the content check.
        assertEquals(cs.getString(R.string.lp_issues_empty), ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper();
        // Neither attempt reaches the server: no issue with this passport exists.
        assertTrue(SupportEndpoints.issues.stream().noneMatch(i -> i.passport.equals(passport)));
    }

    @Test
    public void myIssuesLoadMoreAppendsAndRefreshReplaces() {
        // Seven issues against pages of 5: the first page shows issues 7 down to 3, newest first,
        // and load more appends 2 and 1 for 7 rows.
        for (int i = 1; i <= 7; i++) {
            SupportEndpoints.add(passport, "1", "issue " + i);
        }
        CustomerServiceActivity cs = open();
        ListView list = issuesTab(cs, 5);
        assertEquals("issue 7", content(list, 0));
        SmartRefreshLayout refresh = cs.findViewById(R.id.lp_issues_srv);
        refresh.autoLoadMore();
        // Runs main-looper work posted up to 2 seconds ahead, such as the refresh layout's delayed
        // callbacks.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Robo.await(() -> list.getAdapter().getCount() == 7);
        assertEquals("issue 1", content(list, 6));
        // away to the FAQ page and back: the list is made again from the first page
        cs.findViewById(R.id.lp_cs_faq_tv).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // The tab is rebuilt, so the ListView is looked up again and holds only the first 5 rows.
        ListView again = issuesTab(cs, 5);
        assertEquals("issue 7", content(again, 0));
        SupportEndpoints.add(passport, "1", "issue 8");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        ((SmartRefreshLayout) cs.findViewById(R.id.lp_issues_srv)).autoRefresh();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Robo.await(() -> "issue 8".equals(content(again, 0)));
        assertEquals(5, again.getAdapter().getCount());
    }

    /**
     * Builds the row's view with no convertView and reads its content_tv text.
     */
    String content(ListView list, int row) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.content_tv)).getText().toString();
    }

    @Test
    public void deleteAsksFirstAndRemovesTheIssue() {
        // Rows are newest first, so row 0 is "delete me" and row 1 is "keep".
        SupportEndpoints.add(passport, "1", "keep");
        SupportEndpoints.add(passport, "3", "delete me");
        CustomerServiceActivity cs = open();
        ListView list = issuesTab(cs, 2);
        list.getAdapter().getView(0, null, list).findViewById(R.id.delete_iv).performClick();
        // The delete icon only shows a confirm dialog; the issue is removed after its positive
        // button.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Robo.await(() -> list.getAdapter().getCount() == 1);
        assertEquals("keep", content(list, 0));
        // The server also keeps just one of this passport's issues.
        assertEquals(1, SupportEndpoints.issues.stream().filter(i -> i.passport.equals(passport)).count());
    }

    @Test
    public void repliesShowAndRatingUpdatesTheStars() {
        SupportEndpoints.Issue issue = SupportEndpoints.add(passport, "1", "login fails");
        // With two replies the reply list has 3 rows; row 1 is the text reply and row 2 the image
        // reply.
        SupportEndpoints.answer(issue, "leftText", "please try again");
        SupportEndpoints.answer(issue, "leftImg", ServerUrls.gcUrl + "pGc/upload.do?name=none");
        CustomerServiceActivity cs = open();
        ListView issues = issuesTab(cs, 1);
        issues.getAdapter().getView(0, null, issues).performClick();
        Intent started = shadowOf(cs).getNextStartedActivity();
        // The issue row opens LPReplyActivity with the issue's ID as a String extra.
        assertEquals(issue.ID + "", started.getStringExtra("ID"));
        LPReplyActivity reply = Robolectric.buildActivity(LPReplyActivity.class, started).setup().get();
        ListView list = reply.findViewById(R.id.lp_reply_lv);
        Robo.await(() -> list.getAdapter().getCount() == 3);

        // Tapping the image reply shows a dialog.
        list.getAdapter().getView(2, null, list).findViewById(R.id.left_msg_iv).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        android.view.View left = list.getAdapter().getView(1, null, list);
        assertEquals("please try again", ((TextView) left.findViewById(R.id.left_msg_tv)).getText().toString());
        left.findViewById(R.id.left_rating_layout).performClick();
        ((RatingBar) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_time_ratingBar)).setRating(4);
        Robo.await(() -> issue.record.get(1).star == 4);
        RatingBar stars = list.getAdapter().getView(1, null, list).findViewById(R.id.left_time_ratingBar);
        Robo.await(() -> stars.getRating() == 4);
    }
}
