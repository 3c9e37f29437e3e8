/*
 * Dumps the device log to log.txt on external storage through a root shell, with one button that
 * starts a dump and another that clears both the log buffer and the file. A state flag read by
 * updateUi is 1 while a dump runs on a worker thread and 0 otherwise. Each background step posts
 * its toasts and label refresh back to the main thread.
 */
package github.tornaco.appsettings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.jaredrummler.android.shell.CommandResult;
import com.jaredrummler.android.shell.Shell;

import java.io.File;

public class MainActivity extends Activity implements View.OnClickListener {

    /**
     * 0 means idle and 1 means a dump is in progress; both the button label and the click action
     * branch on it.
     */
    private int mState = 0;
    private Button mBtn;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        mBtn = findViewById(R.id.button);
        mBtn.setOnClickListener(this);
        updateUi();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Runtime grants exist only from API 23, so older versions skip the request.
            if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
            }
        }

        findViewById(R.id.clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs off the main thread because the root shell call blocks until the command
                // returns.
                new Thread(MainActivity.this::clearLogcat).start();
            }
        });
    }

    void clearLogcat() {
        Shell.SU.run("logcat -c");
        String file = Environment.getExternalStorageDirectory().getPath() + File.separator + "log.txt";
        new File(file).delete();
        runOnUiThread(() -> Toast.makeText(this, "CLEARED", Toast.LENGTH_SHORT).show());
    }

    @SuppressLint("SetTextI18n")
    void startLogcat() {
        mState = 1;
        runOnUiThread(this::updateUi);

        String file = Environment.getExternalStorageDirectory().getPath() + File.separator + "log.txt";
        // With -d, logcat writes the current buffer to the file and exits instead of following, so
        // this call returns and the flag is reset to 0 below.
        CommandResult result = Shell.SU.run("logcat -vtime -d -f " + file);

        if (!result.isSuccessful()) {
            runOnUiThread(() -> Toast.makeText(this, "FAIL RUN LOGCAT COMMAND: " + result.getStdout() + "\t" + result.getStderr(), Toast.LENGTH_SHORT).show());
        } else {
            runOnUiThread(() -> Toast.makeText(this, "SUCCESS" + result.getStdout(), Toast.LENGTH_SHORT).show());
        }

        mState = 0;
        runOnUiThread(this::updateUi);
    }

    void stopLogcat() {
        mState = 0;
    }

    @SuppressLint("SetTextI18n")
    void updateUi() {
        if (mState == 1) {
            mBtn.setText("SAVING");
        } else {
            mBtn.setText("START");
        }
    }

    @Override
    public void onClick(View v) {
        if (mState == 1) {
            // Only resets the flag; the shell command already running is not interrupted.
            stopLogcat();
        } else {
            new Thread(this::startLogcat).start();
        }
        updateUi();
    }
}
