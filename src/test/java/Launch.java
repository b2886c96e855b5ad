/*
 * Starts the app under Robolectric the way a launch would, then prints what the screen shows. The
 * output is the action bar title and each laid-out list row, with the row's text views joined by
 * bars. When loading ended in a toast, it also prints the toast text and the latest dialog's title
 * and message.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.selrerix.creflodollar.MainActivity;
import com.selrerix.creflodollar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The app's start: builds MainActivity and prints what the screen shows once the load ends. */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() throws InterruptedException {
        // setup runs MainActivity through create, start and resume, which adds the list fragment.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lsv_latest);
        // Waits up to 100 rounds of 100 ms, about ten seconds, and stops once the list has an
        // adapter or a toast has appeared. Each round idles the main looper so results posted to
        // it are delivered.
        for (int i = 0; i < 100 && list.getAdapter() == null && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("== " + activity.getSupportActionBar().getTitle());
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                // Every direct child of a row is cast to TextView, so the row layout must contain
                // only text views at that level.
                System.out.print(" | " + ((TextView) row.getChildAt(j)).getText());
            }
            System.out.println();
        }
        if (ShadowToast.getLatestToast() != null) {
            // A toast marks a failed load; the dialog read here is simply the latest one shown.
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast() + "\ndialog: "
                    + shadowOf(dialog).getTitle() + " - " + shadowOf(dialog).getMessage());
        }
    }
}
