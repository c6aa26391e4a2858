/*
 * Base class for the app tests under Robolectric. Each test gets a running backend from Host.start
 * and stops it afterwards. The helpers open the main screen, tap user cards and cast a vote the
 * way a user would, waiting on Host.waitFor for the network answers.
 */
package es.rentavex.mylady;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RatingBar;

import host.BackendStandIn;
import host.Host;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Runs the app as the start does: the backend stand-in, signed in as the seed's first user (id 1). */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Its data is live: tests read it to check what a request stored, and edit it to make a script
     * fail.
     */
    BackendStandIn backend;

    @Before
    public void startBackend() throws Exception {
        backend = Host.start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * setup() takes the activity through create, start and resume; a child in the given list means
     * that list's answer arrived and was laid out.
     */
    MainActivity startMain(final int list) throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.waitFor(() -> ((RecyclerView) main.findViewById(list)).getChildCount() > 0);
        return main;
    }

    /**
     * getChildAt counts laid-out views, not adapter positions, so this is only right while the
     * list sits at its start.
     */
    View card(MainActivity main, int list, int position) {
        return ((RecyclerView) main.findViewById(list)).getChildAt(position);
    }

    /** Taps the picture of the connected user at that position on the main screen: the intent it starts. */
    Intent tapUser(MainActivity main, final int position) throws Exception {
        final RecyclerView users = (RecyclerView) main.findViewById(R.id.rv_connected_users);
        // A holder exists only for laid-out positions, so the list scrolls first and the wait
        // covers the next layout pass.
        users.scrollToPosition(position);
        Host.waitFor(() -> users.findViewHolderForAdapterPosition(position) != null);
        users.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.openbutton_profile).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /** Touches the rating bar's last star, as a user votes 5. */
    static void touchLastStar(RatingBar bar) {
        // One pixel inside the right padding hits the far end of the last star at half height: a
        // bar 200 wide and 40 high with no padding is touched at 199, 20.
        float x = bar.getWidth() - bar.getPaddingRight() - 1, y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Votes 5 on Bartolomeo's profile (votes 4 and 2): the vote is stored and the bar shows the new average. */
    void voteFiveOnBartolomeo(final RatingBar bar) throws Exception {
        // Waiting for 3, the mean of the two stored votes, makes sure the loaded rating is in
        // before the touch.
        Host.waitFor(() -> bar.getRating() == 3f);
        touchLastStar(bar);
        Host.waitFor(() -> bar.isIndicator());
        assertEquals("Thanks for your vote :)", ShadowToast.getTextOfLatestToast());
        assertEquals(3.5f, bar.getRating(), 0f); // (4 + 2 + 5) / 3 in half stars
        // Index 3 is the fourth vote: the seed holds three, so the new one is last.
        JSONObject vote = backend.data.getJSONArray("votes").getJSONObject(3);
        assertEquals("2", vote.getString("id_user_voted"));
        assertEquals("1", vote.getString("id_user_votant"));
        assertEquals("5.0", vote.getString("score"));
    }

    /**
     * The loop has no bound: an unknown id runs past the end, where getJSONObject throws, so null
     * is never returned. The object is live, so edits to it change later answers.
     */
    JSONObject user(String id) throws Exception {
        for (int i = 0; ; i++) {
            JSONObject user = backend.data.getJSONArray("users").getJSONObject(i);
            if (user.getString("id").equals(id)) {
                return user;
            }
        }
    }
}
