/*
 * Checks the crash path from end to end. The default handler schedules DebugActivity through an
 * alarm with the whole trace and then exits with status 2, and DebugActivity shows that trace. A
 * security manager turns the exit into an exception, so the test JVM survives.
 */
package com.ixrorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class SketchApplicationTest {

	/** Lets everything through but System.exit, which would end the test JVM. */
	private static class NoExit extends SecurityManager {
		/**
		 * Allowing every other check keeps the runner working and lets the finally block remove
		 * this manager again.
		 */
		@Override
		public void checkPermission(Permission permission) {
		}

		@Override
		public void checkExit(int status) {
			throw new SecurityException("exit " + status);
		}
	}

	@Test
	@SuppressWarnings("removal")
	public void uncaughtExceptionSchedulesDebugActivityWithTheWholeTrace() {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof SketchApplication);
		// Robolectric creates the manifest's application before the test, so the handler it sets
		// up is already the default.
		Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
		System.setSecurityManager(new NoExit());
		try {
			// The nested cause lets the test show that the sent text holds the whole chain, not
			// just the top exception.
			installed.uncaughtException(Thread.currentThread(), new RuntimeException("outer", new IllegalStateException("inner cause")));
			fail("the handler ends the process");
		} catch (SecurityException expected) {
			assertEquals("exit 2", expected.getMessage());
		} finally {
			System.setSecurityManager(null);
		}
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		Intent intent = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
		assertEquals(DebugActivity.class.getName(), intent.getComponent().getClassName());
		String error = intent.getStringExtra("error");
		assertTrue(error.contains("RuntimeException: outer"));
		assertTrue(error.contains("IllegalStateException: inner cause"));
		DebugActivity debug = Robolectric.buildActivity(DebugActivity.class, intent).setup().get();
		assertEquals(error, ((TextView) debug.findViewById(R.id.textview1)).getText().toString());
	}
}
