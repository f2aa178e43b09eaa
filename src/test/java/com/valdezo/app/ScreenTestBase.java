/*
 * The base for Robolectric screen tests. Each test gets a fresh paused executor and a cleared user
 * and session. The helpers start screens, type, click and follow launched intents, and each one
 * finishes outstanding requests so that assertions see settled screens.
 */
package com.valdezo.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.valdezo.app.activity.LoginActivity;
import com.valdezo.app.network.BaseHttpRequest;
import com.valdezo.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Screens under Robolectric against the stub back-end: requests run on a paused executor that
 * {@link #finishRequests()} drains.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {
	/**
	 * Reading StubBackend here starts the server and sets its system properties before any test
	 * starts a screen.
	 */
	protected static final StubServer server = StubBackend.SERVER;
	private PausedExecutorService background;

	@Before
	public void pauseRequests() {
		background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
		// Clearing the static user and session id keeps a sign-in from one test from leaking into
		// the next.
		MyApplication.user = null;
		BaseHttpRequest.JSESSIONID = null;
	}

	@After
	public void resetRequests() {
		ShadowPausedAsyncTask.reset();
		background.shutdownNow();
	}

	/** Runs every queued request and what its results post, until nothing is left. */
	protected void finishRequests() {
		// Results posted to the main looper can start new requests, so the executor and the looper
		// are drained in turns until the executor's queue stays empty.
		do {
			background.runAll();
			shadowOf(Looper.getMainLooper()).idle();
		} while (background.hasQueuedTasks());
	}

	protected <T extends Activity> T start(Class<T> screen, Intent intent) {
		// setup() runs the create, start and resume steps, and any requests the screen sends while
		// opening are then finished.
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		finishRequests();
		return activity;
	}

	protected <T extends Activity> T start(Class<T> screen) {
		return start(screen, new Intent());
	}

	/** Signs in through the sign-in screen, as a user does. */
	protected void signIn(String userName, String password) {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.etUserName, userName);
		type(login, R.id.etPassword, password);
		click(login, R.id.btnSubmit);
	}

	/**
	 * Sets the text directly rather than through key events; text watchers still fire.
	 */
	protected void type(Activity activity, int id, String text) {
		((android.widget.TextView) activity.findViewById(id)).setText(text);
	}

	protected void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		finishRequests();
	}

	protected String text(Activity activity, int id) {
		return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
	}

	protected boolean shown(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	protected Intent next(Activity activity) {
		// Robolectric removes the intent from the started queue as it returns it, so each launch
		// can be read only once.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The top bar's left (0) or right (1) button. */
	protected void clickTopbar(Activity activity, int button) {
		((android.view.ViewGroup) activity.findViewById(R.id.topbar)).getChildAt(button).performClick();
		finishRequests();
	}
}
