/*
 * Opens ProfileDetailUserSearch straight from a UID extra, without the main screen. It checks the
 * fields, the slider, the average vote, the hidden chat button, voting, and the error path when a
 * profile answer fails.
 */
package es.rentavex.mylady;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;

import host.Host;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ProfileDetailUserSearchTest extends AppTest {

    private static ProfileDetailUserSearch open(String uid) {
        // The application serves as context, since no activity starts this one.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileDetailUserSearch.class);
        intent.putExtra("UID", uid);
        return Robolectric.buildActivity(ProfileDetailUserSearch.class, intent).setup().get();
    }

    private static RatingBar bar(ProfileDetailUserSearch profile) {
        return (RatingBar) profile.findViewById(R.id.rating);
    }

    @Test
    public void showsTheUserOfThatUidWithPicturesAndTheAverageVote() throws Exception {
        final ProfileDetailUserSearch profile = open("uid-bartolomeo");
        Host.waitFor(() -> bar(profile).getRating() == 3f);
        assertEquals("Bartolomeo Ruiz", ((TextView) profile.findViewById(R.id.user_profile_name)).getText().toString());
        assertEquals("Height: 180", ((TextView) profile.findViewById(R.id.profile_height)).getText().toString());
        assertEquals("", ((TextView) profile.findViewById(R.id.profile_weight)).getText().toString());
        assertTrue(((SliderLayout) profile.findViewById(R.id.slider)).getCurrentSlider().getUrl()
                .matches(".*/bart2?\\.png"));
        // The chat button stays in the layout but is invisible on this screen.
        assertEquals(View.INVISIBLE, profile.findViewById(R.id.chat_friend).getVisibility());
        assertFalse(bar(profile).isIndicator());
    }

    @Test
    public void aVoteIsStoredAndLocksTheBar() throws Exception {
        voteFiveOnBartolomeo(bar(open("uid-bartolomeo")));
    }

    @Test
    public void anUnknownUidOrAProfileLackingAFieldShowsAnErrorAndEndsTheLoading() throws Exception {
        // An unknown uid must show the error toast and close the loading dialog.
        open("uid-nobody");
        Host.waitFor(() -> "Error downloading data,try again :)".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Cleared so that the next wait cannot pass on the toast already shown.
        ShadowToast.reset();
        // A user lacking looking_for must fail the same way as an unknown one.
        user("2").remove("looking_for");
        open("uid-bartolomeo");
        Host.waitFor(() -> "Error downloading data,try again :)".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void votesLackingAFieldEndTheLoading() throws Exception {
        // A vote without a score must not leave the loading dialog open.
        backend.data.getJSONArray("votes").getJSONObject(0).remove("score");
        open("uid-bartolomeo");
        Host.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }
}
