// The start: runs the app in Robolectric (Android's host here) against the backend stand-in, signed in as the
// seed's first user. It launches MainActivity, waits for its three lists, prints the screen's texts and writes
// a screenshot to target/screenshot.png. Run it with: mvn test -Dtest=StartApp
package host;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import es.rentavex.mylady.MainActivity;
import es.rentavex.mylady.R;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h640dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendStandIn backend = Host.start();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.waitFor(() -> shows(main, R.id.rv_connected_users) && shows(main, R.id.rv_friends_chat)
                && shows(main, R.id.rv_manage_pictures));
        View screen = main.getWindow().getDecorView();
        Host.waitFor(() -> picturesShown(screen));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // Picasso fades the pictures in
        print("Connected users", main.findViewById(R.id.rv_connected_users));
        print("Chats", main.findViewById(R.id.rv_friends_chat));
        print("My pictures", main.findViewById(R.id.rv_manage_pictures));
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screenshot.png");
        backend.stop();
    }

    private static boolean shows(MainActivity main, int list) {
        return ((RecyclerView) main.findViewById(list)).getChildCount() > 0;
    }

    private static boolean picturesShown(View view) {
        if (view instanceof ImageView) {
            return ((ImageView) view).getDrawable() != null;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (!picturesShown(((ViewGroup) view).getChildAt(i))) {
                return false;
            }
        }
        return true;
    }

    private static void print(String title, View list) {
        ViewGroup cards = (ViewGroup) list;
        System.out.println(title + ": " + cards.getChildCount() + " cards");
        for (int i = 0; i < cards.getChildCount(); i++) {
            printTexts(cards.getChildAt(i));
        }
    }

    private static void printTexts(View view) {
        if (view instanceof TextView) {
            System.out.println("  " + ((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
