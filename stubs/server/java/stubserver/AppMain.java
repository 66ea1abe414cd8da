package stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrarex.brand.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app: its launcher activity, MainActivity, under Robolectric (the app's host here),
 * against the server at the system property brand.server (the stand-in server by default), and
 * prints what the first screen shows once the home list has loaded.
 */
public class AppMain {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(FirstScreen.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The launch itself, run by JUnit because Robolectric builds its Android sandbox that way. */
    @RunWith(RobolectricTestRunner.class)
    public static class FirstScreen {

        @Test
        public void launch() throws InterruptedException {
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE);
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            View root = activity.getWindow().getDecorView();
            // The replies arrive on OkHttp's threads and are handed to the main looper.
            for (int i = 0; i < 60; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            System.out.println("== " + activity.getClass().getSimpleName() + " (server " + System.getProperty("brand.server") + ")");
            System.out.print(texts(root, new StringBuilder(), 0));
        }

        private static StringBuilder texts(View view, StringBuilder out, int depth) {
            if (view.getVisibility() != View.VISIBLE) {
                return out;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                out.append("  ".repeat(depth)).append(((TextView) view).getText()).append('\n');
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    texts(group.getChildAt(i), out, depth + 1);
                }
            }
            return out;
        }
    }
}
