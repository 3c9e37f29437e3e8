package github.tornaco.appsettings;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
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

    private final File buffer = new File("/tmp/logcat");
    private final List<String> lines = Arrays.asList("I/a: one", "W/b: two");

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private File logTxt() {
        return new File(Environment.getExternalStorageDirectory(), "log.txt");
    }

    @Test
    public void showsStartAndClearAndAsksForStorageOnlyWhenNotGranted() {
        MainActivity activity = start();
        assertEquals("START", ((Button) activity.findViewById(R.id.button)).getText().toString());
        assertEquals("CLEAR", ((Button) activity.findViewById(R.id.clear)).getText().toString());
        assertEquals(WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        assertNull(shadowOf(start()).getLastRequestedPermission());
    }

    @Test
    public void startSavesTheLogToLogTxt() throws Exception {
        Files.write(buffer.toPath(), lines);
        Button button = start().findViewById(R.id.button);
        button.performClick();
        assertEquals("SUCCESS", ShadowToast.getTextOfLatestToast());
        assertEquals("START", button.getText().toString());
        assertEquals(lines, Files.readAllLines(logTxt().toPath()));
    }

    @Test
    public void startFailsWithoutALog() {
        buffer.delete();
        start().findViewById(R.id.button).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("FAIL RUN LOGCAT COMMAND"));
    }

    @Test
    public void clearEmptiesTheLogAndDeletesLogTxt() throws Exception {
        Files.write(buffer.toPath(), lines);
        MainActivity activity = start();
        activity.findViewById(R.id.button).performClick();
        assertTrue(logTxt().exists());
        activity.findViewById(R.id.clear).performClick();
        assertEquals("CLEARED", ShadowToast.getTextOfLatestToast());
        assertEquals(0, buffer.length());
        assertFalse(logTxt().exists());
    }
}
