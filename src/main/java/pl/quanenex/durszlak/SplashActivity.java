/*
 * A splash screen that shows the app version and starts Crashlytics through Fabric. It also logs a
 * Facebook app activation on every resume. Once the superclass calls startNextActivity, it opens
 * MainActivity. The background hook does no work here.
 */
package pl.quanenex.durszlak;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.InjectView;

import com.crashlytics.android.Crashlytics;
import com.facebook.AppEventsLogger;

import io.fabric.sdk.android.Fabric;

import java.util.Date;

import pl.quanenex.commons.util.log.Logger;

/**
 * Splash screen showing the application version before the main activity.
 */
public class SplashActivity extends pl.quanenex.commons.activity.SplashActivity {

    public static final Logger LOG = new Logger(SplashActivity.class);

    @InjectView(R.id.version_splash)
	TextView mVersionSplash;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	

		super.onCreate(savedInstanceState);
		minDisplayMs = 1000;
		Fabric.with(this, new Crashlytics());
        // The layout must be set before setupContent, which writes into mVersionSplash.
        setContentView(R.layout.activity_splash);
        setupContent();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Logs 'app activate' App Event.
		AppEventsLogger.activateApp(this, getString(R.string.fb_app_id));
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Left empty, so no background work runs during the splash.
	 */
	@Override
	protected void doInBackground(Application application) {

	}

	private void setupContent() {
		// Shows the package's versionName, or "0.0.0" when the package lookup fails.
		mVersionSplash.setText(DurszlakApp.getAppVersion());
	}

	@Override
	protected void startNextActivity() {
		LOG.d("start Main Activity on time: %s", new Date());
		// Start next
		startActivity(new Intent(this, MainActivity.class));
	}

}
