/*
 * Checks how the simplified async task hands its outcome back on the main thread: a value on
 * success, the thrown exception in its place on failure, nothing when the owning activity is
 * finishing, and a start that can succeed only once. Each test builds a Task that records every
 * callback into the shared delivered list, runs it, and waits through AppTestBase.waitUntil, which
 * idles the main looper until the task reports FINISHED.
 */
package pl.quanenex.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pl.quanenex.commons.async.base.SimplifiedAsyncTask;
import pl.quanenex.durszlak.AppTestBase;

@RunWith(RobolectricTestRunner.class)
public class SimplifiedAsyncTaskTest {

    /**
     * Holds every value or exception the callbacks receive, in order, so a test checks both what
     * arrived and how many callbacks ran; JUnit builds a new test instance per test, so it starts
     * empty each time.
     */
    private final List<Object> delivered = new ArrayList<>();

    /**
     * One class drives both outcomes: with a null failure call returns "result", otherwise it
     * throws the given exception.
     */
    private class Task extends SimplifiedAsyncTask<String> {
        private final Exception failure;

        Task(Activity activity, Exception failure) {
            super(activity);
            this.failure = failure;
        }

        @Override
        protected String call() throws Exception {
            if (failure != null) {
                throw failure;
            }
            return "result";
        }

        @Override
        protected void onSuccess(String data) {
            delivered.add(data);
        }

        @Override
        protected void onException(Exception exception) {
            delivered.add(exception);
        }
    }

    private void run(Activity activity, Exception failure) {
        Task task = new Task(activity, failure);
        task.executeXplat();
        // AsyncTask sets FINISHED on the main thread only after its post-execute step, so once
        // this holds any callback has already run.
        AppTestBase.waitUntil(() -> task.getStatus() == AsyncTask.Status.FINISHED);
    }

    @Test
    public void resultIsDelivered() {
        run(Robolectric.buildActivity(Activity.class).setup().get(), null);
        assertEquals(List.of("result"), delivered);
    }

    @Test
    public void errorTakesThePlaceOfTheResult() {
        IllegalStateException failure = new IllegalStateException();
        run(Robolectric.buildActivity(Activity.class).setup().get(), failure);
        assertEquals(1, delivered.size());
        // The very instance thrown in call must arrive, not a wrapper around it.
        assertSame(failure, delivered.get(0));
    }

    @Test
    public void finishingActivityGetsNoCallback() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The activity now reports isFinishing, and the empty list below shows neither callback
        // may run for it.
        activity.finish();
        run(activity, null);
        assertEquals(List.of(), delivered);
    }

    @Test
    public void executeTellsWhetherTheTaskStarted() {
        Task task = new Task(Robolectric.buildActivity(Activity.class).setup().get(), null);
        assertTrue(task.executeXplat());
        // A plain AsyncTask.execute would throw on a second start; here the second call reports
        // false, and the single result below shows the task ran once.
        assertFalse(task.executeXplat());
        AppTestBase.waitUntil(() -> task.getStatus() == AsyncTask.Status.FINISHED);
        assertEquals(List.of("result"), delivered);
    }
}
