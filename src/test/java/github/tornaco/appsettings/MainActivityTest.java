/*
 * Robolectric tests drive MainActivity through its START and CLEAR buttons and check toast text,
 * button labels, the storage permission request and files on disk. Tests write lines to
 * /tmp/logcat and expect them copied into log.txt on external storage. Each tap clicks, then pumps
 * the main looper until a result toast shows.
 */
package github.tornaco.appsettings;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.widget.Button;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The file outlives each test instance, so every test that needs it writes it first and one
     * deletes it.
     */
    private final File buffer = new File("/tmp/logcat");
    private final List<String> lines = Arrays.asList("I/a: one", "W/b: two");

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private File logTxt() {
        return new File(Environment.getExternalStorageDirectory(), "log.txt");
    }

    // A tap returns before su is done: its toast and START come after.
    private String tap(MainActivity activity, int id) throws InterruptedException {
        // Looked up before the click so the loop below can watch its label return from SAVING.
        Button button = activity.findViewById(R.id.button);
        activity.findViewById(id).performClick();
        // Proves the click itself posts no toast; the result arrives only after background work.
        assertNull(ShadowToast.getTextOfLatestToast());
        // Polls at most 500 times at 10 ms, about 5 seconds, until a toast exists and the label is
        // no longer SAVING; idling runs callbacks posted to the main thread.
        for (int i = 0; i < 500 && (ShadowToast.getTextOfLatestToast() == null || "SAVING".contentEquals(button.getText())); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("START", button.getText().toString());
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void showsStartAndClearAndAsksForStorageOnlyWhenNotGranted() {
        MainActivity activity = start();
        assertEquals("START", ((Button) activity.findViewById(R.id.button)).getText().toString());
        assertEquals("CLEAR", ((Button) activity.findViewById(R.id.clear)).getText().toString());
        // Without a grant, the first activity requests WRITE_EXTERNAL_STORAGE.
        assertEquals(WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // Once granted, a fresh activity requests nothing.
        assertNull(shadowOf(start()).getLastRequestedPermission());
    }

    @Test
    public void startSavesTheLogToLogTxt() throws Exception {
        Files.write(buffer.toPath(), lines);
        assertEquals("SUCCESS", tap(start(), R.id.button));
        assertEquals(lines, Files.readAllLines(logTxt().toPath()));
    }

    @Test
    public void startFailsWithoutALog() throws Exception {
        buffer.delete();
        // Only the prefix is checked, so any text after it may vary.
        assertTrue(tap(start(), R.id.button).startsWith("FAIL RUN LOGCAT COMMAND"));
    }

    @Test
    public void clearEmptiesTheLogAndDeletesLogTxt() throws Exception {
        Files.write(buffer.toPath(), lines);
        Files.write(logTxt().toPath(), lines);
        assertEquals("CLEARED", tap(start(), R.id.clear));
        // The log is expected to be emptied to zero bytes, not deleted.
        assertEquals(0, buffer.length());
        assertFalse(logTxt().exists());
    }
}
