/*
 * Stores each session value and reads it back. It then checks that removing the location and
 * clearing the user id both read back as empty text, not null.
 */
package es.rentavex.mylady;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SaveSharedPreferenceTest {

    @Test
    public void keepsTheSessionUntilItIsCleared() {
        Context ctx = RuntimeEnvironment.getApplication();
        SaveSharedPreference.setUserId(ctx, "1");
        SaveSharedPreference.setPrefUserUid(ctx, "uid-ana");
        SaveSharedPreference.setPrefUserName(ctx, "Ana");
        SaveSharedPreference.setPrefUserToken(ctx, "tok-ana");
        SaveSharedPreference.setPrefUserLocation(ctx, "Madrid");
        // The signed-in flag is plain text, stored here as "yes".
        SaveSharedPreference.setPrefUserIsloged(ctx, "yes");
        SaveSharedPreference.setPrefUserNews(ctx, "read");

        assertEquals("1", SaveSharedPreference.getUserId(ctx));
        assertEquals("uid-ana", SaveSharedPreference.getPrefUserUid(ctx));
        assertEquals("Ana", SaveSharedPreference.getPrefUserName(ctx));
        // Getter names differ from their setters: getUserToken pairs with setPrefUserToken, and
        // getUserIsLoged with setPrefUserIsloged.
        assertEquals("tok-ana", SaveSharedPreference.getUserToken(ctx));
        assertEquals("Madrid", SaveSharedPreference.getPrefUserLocation(ctx));
        assertEquals("yes", SaveSharedPreference.getUserIsLoged(ctx));
        assertEquals("read", SaveSharedPreference.getPrefUserNews(ctx));

        SaveSharedPreference.setPrefUserLocationRemove(ctx);
        assertEquals("", SaveSharedPreference.getPrefUserLocation(ctx));

        // clearUserId empties the uid and name as well, not just the id.
        SaveSharedPreference.clearUserId(ctx);
        assertEquals("", SaveSharedPreference.getUserId(ctx));
        assertEquals("", SaveSharedPreference.getPrefUserUid(ctx));
        assertEquals("", SaveSharedPreference.getPrefUserName(ctx));
    }
}
