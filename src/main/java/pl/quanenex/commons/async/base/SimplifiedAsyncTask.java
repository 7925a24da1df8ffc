/*
 * Runs a subclass's call() on a background thread and hands its outcome back on the main thread
 * through overridable hooks and an optional DataUpdateListener. onPreExecute tells the listener
 * that work is starting, doInBackground stores any exception in a field instead of throwing it,
 * and onPostExecute then dismisses the progress dialog and reports either the error or the result,
 * never both. Callbacks run only while the fragment is added or the activity is not finishing.
 * executeXplat starts the task on a shared executor where the API level allows it, and values
 * published mid-run reach onPublishData.
 */
package pl.quanenex.commons.async.base;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import eu.inmite.android.lib.dialogs.ProgressDialogFragment;

import pl.quanenex.commons.api.BaseApi;
import pl.quanenex.commons.async.interfaces.DataUpdateListener;
import pl.quanenex.commons.ui.fragments.base.BaseFragment;
import pl.quanenex.commons.util.log.Logger;
import pl.quanenex.commons.util.log.LoggerFactory;

/**
 * Simple async task with built-in progress dialog and simple callback functionality.
 * Callbacks are delivered only while the attached fragment is added or the
 * attached activity is not finishing.
 */
public abstract class SimplifiedAsyncTask<T> extends AsyncTask<Void, T, T> {

	private static final Logger LOG = LoggerFactory.getInstance(SimplifiedAsyncTask.class);

	/**
	 * activity and baseFragment are what canSendCallback checks; fragmentManager is available to
	 * subclasses as the manager they can pass to showProgressDialog.
	 */
	protected Activity activity;
	protected BaseFragment baseFragment;
	protected FragmentManager fragmentManager;

	protected Context context;

	/**
	 * Stays null until showProgressDialog runs, and dismissProgress skips a null dialog.
	 */
	private DialogFragment progressDialog;
	protected DataUpdateListener listener;
	/**
	 * Written on the background thread in doInBackground and read on the main thread in
	 * onPostExecute, which AsyncTask runs after doInBackground returns.
	 */
	private Exception exception;

	protected SimplifiedAsyncTask(Context ctx) {
		this.context = ctx;
	}

	public SimplifiedAsyncTask(BaseFragment fragment, DataUpdateListener listener) {
		this(fragment.getContext());
		this.listener = listener;
		this.baseFragment = fragment;
	}

	public SimplifiedAsyncTask(BaseFragment fragment) {
		this(fragment.getContext());
		this.context = fragment.getContext();
		this.baseFragment = fragment;
		this.fragmentManager = fragment.getFragmentManager();
	}

	public SimplifiedAsyncTask(FragmentActivity activity) {
		// The cast selects the protected Context constructor; without it this call would resolve
		// to this same constructor.
		this((Context)activity);
		this.activity = activity;
		this.fragmentManager = activity.getSupportFragmentManager();
	}

	public SimplifiedAsyncTask(Activity activity) {
		this((Context)activity);
		this.activity = activity;
	}

	/**
	 * The dialog is not cancelable, so it stays up until onPostExecute dismisses it.
	 */
	protected void showProgressDialog(FragmentManager fragmentManager, int title, int msg) {
		progressDialog = ProgressDialogFragment.createBuilder(context, fragmentManager)
				.setTitle(title)
				.setMessage(msg)
				.setCancelable(false)
				.show();
	}

	protected void showProgressDialog(FragmentManager fragmentManager, int msg) {
		progressDialog = ProgressDialogFragment.createBuilder(context, fragmentManager)
				.setMessage(msg)
				.setCancelable(false)
				.show();
	}

	/**
	 * Called on the main thread once for each non-null first value passed to publishProgress from
	 * call().
	 */
	protected void onPublishData(T data) {
	}

	@Override
	protected void onProgressUpdate(T... values) {
		// Only the first value is used, so publishProgress(null) or an empty call does nothing.
		if (values.length > 0 && values[0] != null) {
			T data = values[0];
			onPublishData(data);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The listener is set only by the fragment-plus-listener constructor and is null for the
		// others.
		if (listener != null) {
			listener.onStartUpdate();
		}
	}

	@Override
	protected T doInBackground(Void... args) {
		// If call() throws, null stays the result and onPostExecute reports the stored exception
		// instead.
		T data = null;
		try {
			data = call();
		} catch (Exception e) {
			// The exception is kept rather than rethrown, so the task still completes and
			// onPostExecute can deliver it on the main thread.
			this.exception = e;
		}
		return data;
	}

	@Override
	protected void onPostExecute(T data) {
		// When canSendCallback is false, nothing below runs: the dialog stays and neither hook nor
		// listener is called.
		if (canSendCallback()) {
			super.onPostExecute(data);
			dismissProgress();
			// The error is checked first, so a successful call() that returns null still reaches
			// onSuccess with null.
			boolean hasError = sendError(exception);
			if (!hasError) {
				sendResult(data);
			}
		}
	}

	/**
	 * With the fragment constructors activity is null, so the answer depends only on isAdded().
	 * With the activity constructors baseFragment is null, so a finishing activity gives false.
	 */
	private boolean canSendCallback() {
		boolean canSend = false;
		boolean isAdded = ((baseFragment != null) && baseFragment.isAdded());
		boolean isActivityRunning = ((activity != null) && !activity.isFinishing());
		if (isAdded || isActivityRunning) {
			canSend = true;
		}
		return canSend;
	}

	private void sendResult(T data) {
		if (!isCancelled()) {
			onSuccess(data);
			if (this.listener != null) {
				listener.onDataUpdateSuccess(data);
			}
		}
	}

	/**
	 * Returns true only when an exception was stored, after calling onException and then the
	 * listener's failure method.
	 */
	private boolean sendError(Exception exception) {
		boolean hasError = false;
		if (exception != null) {
			hasError = true;
			onException(exception);
			if (this.listener != null) {
				listener.onDataUpdateFailure(exception);
			}
		}
		return hasError;
	}

	private void dismissProgress() {
		// Any failure to dismiss is logged and swallowed so that the error or result callbacks
		// still run.
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
			LOG.e(e);
		}
	}

	/**
	 * Call this method to run it using cross platform code
	 *
	 * @return true when the task was started, false when it could not be, as when it was already
	 *         executed or is running
	 */
	public boolean executeXplat() {
		// execute() throws IllegalStateException on a task that is already running or finished;
		// that is caught here and reported as false.
		try {
			// From HONEYCOMB (API 11) on, the task runs on BaseApi's executor; on older versions
			// plain execute() is used.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				this.executeOnExecutor(BaseApi.getExecutor());
			} else {
				this.execute();
			}
			return true;
		} catch (Exception e) {
			LOG.e(e);
		}
		return false;
	}


	/**
	 * Runs on the background thread; any exception it throws goes to onException and the
	 * listener's failure callback instead of onSuccess.
	 */
	protected abstract T call() throws Exception;

	protected void onSuccess(T data) {
	}

	/**
	 * The default only logs; override it to react on the main thread.
	 */
	protected void onException(Exception exception) {
		LOG.e(exception);
	}
}
