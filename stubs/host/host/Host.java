// The host's side of a run in Robolectric (Android's host here): starts the backend stand-in, points the app's
// backend setting (the system property mylady.server) at it, signs in as the seed's first user as the login
// screen would (not part of this code), and runs the main looper until what the app shows is there.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.firebase.auth.FirebaseAuth;

import es.rentavex.mylady.SaveSharedPreference;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

public class Host {

    public static BackendStandIn start() throws Exception {
        BackendStandIn backend = new BackendStandIn();
        System.setProperty("mylady.server", backend.url);
        JSONObject me = backend.data.getJSONArray("users").getJSONObject(0);
        Context context = RuntimeEnvironment.getApplication();
        SaveSharedPreference.setUserId(context, me.getString("id"));
        SaveSharedPreference.setPrefUserUid(context, me.getString("uid"));
        SaveSharedPreference.setPrefUserName(context, me.getString("name"));
        SaveSharedPreference.setPrefUserToken(context, me.getString("token"));
        FirebaseAuth.getInstance().signIn(me.getString("uid"));
        return backend;
    }

    /** Runs the main looper, where the app's answers arrive, until the condition holds (10 s at most). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }
}
