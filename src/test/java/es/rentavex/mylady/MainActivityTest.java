/*
 * Drives the main screen against the running backend. It covers the user cards and the intent a
 * tap starts, chat deletion in both the backend and the Realtime Database, and the picture
 * dialog's two options. It checks the screen and backend.data after each step.
 */
package es.rentavex.mylady;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import host.Host;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTest {

    @Test
    public void connectedUsersShowAndTheTappedPictureOpensThatProfile() throws Exception {
        MainActivity main = startMain(R.id.rv_connected_users);
        assertEquals("Ana", name(main, 0));
        // The second user's longer name is expected cut short with "...".
        assertEquals("Bartolome...", name(main, 1));

        Intent intent = tapUser(main, 1);
        assertEquals(ProfileDetail.class.getName(), intent.getComponent().getClassName());
        // The whole list of five connected users travels with the tapped position, not the single
        // user.
        ArrayList<?> users = (ArrayList<?>) intent.getBundleExtra("BUNDLE").getSerializable("ARRAYLIST");
        assertEquals(5, users.size());
        assertEquals(1, intent.getBundleExtra("BUNDLE").getInt("position"));
    }

    private String name(MainActivity main, int position) {
        return ((TextView) card(main, R.id.rv_connected_users, position).findViewById(R.id.name_user_card))
                .getText().toString();
    }

    @Test
    public void aChatIsDeletedFromTheBackendAndTheRealtimeDatabase() throws Exception {
        // The room is keyed by both uids joined with "_"; giving it a value first lets the null
        // check below prove the deletion reached it.
        DatabaseReference room = FirebaseDatabase.getInstance().getReference().child("chat_rooms")
                .child("uid-ana_uid-bartolomeo");
        room.setValue("messages");
        MainActivity main = startMain(R.id.rv_friends_chat);
        TextView chat = (TextView) card(main, R.id.rv_friends_chat, 0).findViewById(R.id.name_user_friends_chat);
        // A chat with unread messages shows the count in its text on a green background.
        assertEquals("Bartolomeo Ruiz - 3 new messages", chat.getText().toString());
        assertEquals(ContextCompat.getColor(main, R.color.green_700), ((ColorDrawable) chat.getBackground()).getColor());

        // The long click opens a confirming dialog, and ok() presses its positive button.
        chat.performLongClick();
        ok();
        final RecyclerView chats = (RecyclerView) main.findViewById(R.id.rv_friends_chat);
        Host.waitFor(() -> chats.getChildCount() == 1);
        assertEquals("Chat deleted", ShadowToast.getTextOfLatestToast());
        assertNull(room.getValue());
        assertEquals(1, backend.data.getJSONArray("chats").length());
        TextView left = (TextView) chats.getChildAt(0).findViewById(R.id.name_user_friends_chat);
        // The chat left has no unread count, so its text is the bare name on white.
        assertEquals("Carla", left.getText().toString());
        assertEquals(Color.WHITE, ((ColorDrawable) left.getBackground()).getColor());
    }

    @Test
    public void aChatThatTheBackendCannotDeleteStays() throws Exception {
        MainActivity main = startMain(R.id.rv_friends_chat);
        // Dropping the first chat after the list is shown means deleting it must fail, so the card
        // has to stay visible with the error toast.
        backend.data.getJSONArray("chats").remove(0);
        View card = card(main, R.id.rv_friends_chat, 0);
        card.findViewById(R.id.name_user_friends_chat).performLongClick();
        ok();
        Host.waitFor(() -> "Error, please try again".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, card.getVisibility());
    }

    @Test
    public void aPictureBecomesTheProfilePicture() throws Exception {
        MainActivity main = startMain(R.id.rv_manage_pictures);
        // Second picture, first option: that picture becomes the profile picture.
        choose(main, 1, 0);
        Host.waitFor(() -> "Profile Picture updated!".equals(ShadowToast.getTextOfLatestToast()));
        // Picture URLs are stored under the backend's own address, hence the prefix.
        assertEquals(backend.url + "/UploadPictures/pictures/ana2.png", user("1").getString("picture"));
    }

    @Test
    public void aPictureIsDeleted() throws Exception {
        final MainActivity main = startMain(R.id.rv_manage_pictures);
        // Second picture, second option: it is deleted, while the profile picture, the first one,
        // stays.
        choose(main, 1, 1);
        Host.waitFor(() -> pictures(main) == 1);
        assertEquals("Picture deleted!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, backend.data.getJSONObject("pictures").getJSONArray("1").length());
        assertEquals(backend.url + "/UploadPictures/pictures/ana1.png", user("1").getString("picture"));
    }

    @Test
    public void deletingTheProfilePictureSetsTheFirstLeftOrNull() throws Exception {
        final MainActivity main = startMain(R.id.rv_manage_pictures);
        // Deleting the current profile picture promotes the next one; deleting that one too leaves
        // the text "null" and an empty list.
        choose(main, 0, 1);
        Host.waitFor(() -> "Profile Picture updated!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(backend.url + "/UploadPictures/pictures/ana2.png", user("1").getString("picture"));

        choose(main, 0, 1);
        Host.waitFor(() -> user("1").getString("picture").equals("null"));
        assertEquals(0, pictures(main));
    }

    /** Taps the picture at that position and takes the option at that place in the dialog's spinner. */
    private void choose(MainActivity main, int position, int option) {
        // The spinner is the dialog's whole view; in these tests option 0 sets the profile picture
        // and option 1 deletes.
        card(main, R.id.rv_manage_pictures, position).findViewById(R.id.button_manage_image).performClick();
        ((Spinner) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setSelection(option);
        ok();
    }

    private void ok() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Fails with a clear assertion, not a NullPointerException, when no dialog opened.
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private int pictures(MainActivity main) {
        // Counts adapter items rather than laid-out children, so it holds whatever the scroll.
        return ((RecyclerView) main.findViewById(R.id.rv_manage_pictures)).getAdapter().getItemCount();
    }
}
