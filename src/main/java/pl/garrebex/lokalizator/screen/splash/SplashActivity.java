package pl.garrebex.lokalizator.screen.splash;

import android.Manifest;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

import pl.garrebex.lokalizator.screen.main.MainActivity;

/**
 * Launcher: asks for fine location, then opens the main screen whatever the answer; the main
 * screen itself tells the user and closes when it was refused.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only fine location is requested; the main screen is opened from the listener, not from
        // here.
        Dexter.withActivity(this)
                .withPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // Runs on grant and on refusal alike; the report is never read.
                        startActivity(MainActivity.getIntent(SplashActivity.this));
                        // Finished so that going back from the main screen does not return to the
                        // launcher.
                        finish();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // No rationale is shown; the system dialog is asked for again straight
                        // away.
                        token.continuePermissionRequest();
                    }
                }).check();
    }
}
