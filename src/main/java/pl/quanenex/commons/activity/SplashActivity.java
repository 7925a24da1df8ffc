package pl.quanenex.commons.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import butterknife.ButterKnife;

/**
 * Runs doInBackground on its own thread, waits until at least minDisplayMs has passed, then starts
 * the next activity and finishes itself.
 */
public abstract class SplashActivity extends Activity {

    // default 2 seconds
    private static final int DEFAULT_SPLASH_DELAY_MS = 2 * 1000;

    private Thread thread;

    /**
     * 2000 ms by default. Subclasses must change it before onPostCreate starts the thread.
     */
    protected int minDisplayMs = DEFAULT_SPLASH_DELAY_MS;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it applies to the window.
        setTheme(android.R.style.Theme_Black_NoTitleBar);
        super.onCreate(savedInstanceState);
    }

    /**
     * Starts the splash thread that does the heavy lifting after onCreate.
     */
    @Override
    protected void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        thread = new Thread(new SplashRunnable());
        thread.start();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.inject(this);
    }

    /**
     * Called on the splash thread once the minimum display time has passed, use to start the next Activity.
     */
    protected abstract void startNextActivity();

    protected void doInBackground(final Application application) {
        // Override this method to do your app's heavyweight initializations
    }

    private void andFinishThisOne() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (thread != null) {
            // The interrupt ends the wait, and the runnable then starts no next activity.
            thread.interrupt();
        }
    }

    private class SplashRunnable implements Runnable {

        @Override
        public void run() {
            final long startTime = System.currentTimeMillis();

            // Do the heavyweight work even though we have a splash.
            final Application application = getApplication();
            doInBackground(application);

            final long endTime = System.currentTimeMillis();
            final long duration = endTime - startTime;
            // Example: 500 ms of work with minDisplayMs 2000 sleeps 1500 ms. 2500 ms of work skips
            // the sleep.
            if (duration < minDisplayMs) {
                try {
                    Thread.sleep(minDisplayMs - duration);
                } catch (final InterruptedException e) {
                    // Interrupted by onDestroy: the splash is gone, so nothing more is started.
                    Thread.interrupted();
                    return;
                }
            }
            // Both calls run on the splash thread, not the UI thread.
            startNextActivity();
            andFinishThisOne();
        }
    }
}
