/*
 * Two routes leave this screen. Start pushes the editor above it. Back round-trips through
 * ExitActivity, whose answer decides in onActivityResult whether this screen finishes.
 */
package photography.video.tool.wwephotosuit.splashexit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import photography.video.tool.wwephotosuit.R;
import photography.video.tool.wwephotosuit.activity.GirlPhotoEditorActivity;

/**
 * Home screen after the splash. Start opens the editor; back asks ExitActivity, and its RESULT_OK
 * closes the app.
 */
public class SplashActivity extends AppCompatActivity {

    /**
     * Tags the exit screen's answer; a result under any other request code is ignored.
     */
    private static final int REQUEST_EXIT = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        findViewById(R.id.btnStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SplashActivity.this, GirlPhotoEditorActivity.class));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes this screen directly; it only opens the exit
        // screen.
        startActivityForResult(new Intent(this, ExitActivity.class), REQUEST_EXIT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks are needed: RESULT_CANCELED, or any other code than RESULT_OK, keeps the
        // home screen open.
        if (requestCode == REQUEST_EXIT && resultCode == RESULT_OK) {
            finish();
        }
    }
}
