/*
 * Opens ProfileDetail the way a user does, by tapping a card on the main screen. It checks the
 * fields, the picture slider, the average vote and the lock on the rating bar. It also checks the
 * chat button, which registers the friendship both ways and starts ChatActivity.
 */
package es.rentavex.mylady;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;

import es.rentavex.mylady.ui.activities.ChatActivity;

import host.Host;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ProfileDetailTest extends AppTest {

    // Positions in the list of connected users: 0 Ana (the signed-in user), 1 Bartolomeo (votes 4 and 2),
    // 2 Carla (no pictures at all), 3 Dani (a profile picture, no gallery), 4 Eva (Ana voted her)

    private ProfileDetail open(int position) throws Exception {
        // Passing on the exact intent the app built tests its extras as well as the screen.
        Intent intent = tapUser(startMain(R.id.rv_connected_users), position);
        return Robolectric.buildActivity(ProfileDetail.class, intent).setup().get();
    }

    private static String text(ProfileDetail profile, int id) {
        return ((TextView) profile.findViewById(id)).getText().toString();
    }

    private static RatingBar bar(ProfileDetail profile) {
        return (RatingBar) profile.findViewById(R.id.rating);
    }

    private static BaseSliderView slide(ProfileDetail profile) {
        return ((SliderLayout) profile.findViewById(R.id.slider)).getCurrentSlider();
    }

    @Test
    public void showsTheFieldsTheGalleryAndTheAverageVote() throws Exception {
        final ProfileDetail profile = open(1);
        // A rating of 3 means both stored votes have loaded.
        Host.waitFor(() -> bar(profile).getRating() == 3f);
        assertEquals("Bartolomeo Ruiz", text(profile, R.id.user_profile_name));
        assertEquals("Gender: Male", text(profile, R.id.profile_gender));
        assertEquals("Age: 34", text(profile, R.id.profile_age));
        assertEquals("Location: Sevilla", text(profile, R.id.profile_location));
        // Weight and relationship are expected as empty text, without a label.
        assertEquals("", text(profile, R.id.profile_weight));
        assertEquals("", text(profile, R.id.profile_relationship));
        // Either gallery picture may be the current slide, so both file names are accepted.
        assertTrue(slide(profile).getUrl().matches(".*/bart2?\\.png"));
        assertFalse(bar(profile).isIndicator());
    }

    @Test
    public void aVoteIsStoredAndLocksTheBar() throws Exception {
        voteFiveOnBartolomeo(bar(open(1)));
    }

    @Test
    public void theBarIsLockedOnOnesOwnProfileAndOnceOneHasVoted() throws Exception {
        ProfileDetail own = open(0);
        // On one's own profile the bar is locked right after setup.
        assertTrue(bar(own).isIndicator());

        final ProfileDetail voted = open(4);
        // The signed-in user's earlier 5 is that profile's only vote, so 5 shows once loaded.
        Host.waitFor(() -> bar(voted).getRating() == 5f);
        assertTrue(bar(voted).isIndicator());
        touchLastStar(bar(voted));
        Host.waitFor(() -> true);
        // Still the three seed votes: touching a locked bar sends nothing.
        assertEquals(3, backend.data.getJSONArray("votes").length());
    }

    @Test
    public void withoutAGalleryTheSliderShowsTheProfilePictureOrThePlaceholder() throws Exception {
        ProfileDetail dani = open(3);
        // The loading dialog closing marks that the profile's requests have ended.
        Host.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Dani", slide(dani).getDescription());
        // A user with no gallery gets a single slide of the profile picture, described by the
        // user's name; with no picture either, the slide has no URL.
        assertEquals(user("4").getString("picture"), slide(dani).getUrl());

        ProfileDetail carla = open(2);
        Host.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Carla", slide(carla).getDescription());
        assertNull(slide(carla).getUrl());
    }

    @Test
    public void votesLackingAFieldEndTheLoading() throws Exception {
        // A vote row without a score must still close the loading dialog rather than leave it
        // open.
        backend.data.getJSONArray("votes").getJSONObject(0).remove("score");
        open(1);
        Host.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theChatButtonAddsTheFriendBothWaysAndOpensTheChatOnItsPath() throws Exception {
        ProfileDetail profile = open(2);
        profile.findViewById(R.id.chat_friend).performClick();
        Host.waitFor(() -> shadowOf(profile).peekNextStartedActivity() != null);
        Intent chat = shadowOf(profile).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("Carla", chat.getStringExtra("name"));
        assertEquals("uid-carla", chat.getStringExtra("uid"));
        assertEquals("tok-carla", chat.getStringExtra("token"));
        // The path joins the viewed user's uid and then the signed-in user's, with "_".
        assertEquals("uid-carla_uid-ana", chat.getStringExtra("path"));

        JSONArray friends = backend.data.getJSONArray("friends");
        // Two friend rows, viewed user first: each side's id is paired with the other side's uid.
        assertEquals(2, friends.length());
        assertEquals("3", friends.getJSONObject(0).getString("idUser"));
        assertEquals("uid-ana", friends.getJSONObject(0).getString("uid_friend"));
        assertEquals("1", friends.getJSONObject(1).getString("idUser"));
        assertEquals("uid-carla", friends.getJSONObject(1).getString("uid_friend"));

        // The intent alone is enough for ChatActivity to show the friend's name as its single
        // content child.
        ChatActivity screen = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
        ViewGroup content = (ViewGroup) screen.findViewById(android.R.id.content);
        assertEquals("Carla", ((TextView) content.getChildAt(0)).getText().toString());
    }
}
