/*
 * Runs the launcher screen under Robolectric and checks its settings: the permission flow, the
 * font list and size bar with what they save in the "s" preferences, the two system-settings
 * buttons, the clear-data dialog and some helpers. Most tests start it through open, which grants
 * storage first so setup happens during launch. Tests that change selections idle the main looper
 * before checking.
 */
package com.ixrorio;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	/**
	 * Granted in open, and expected in this order in the request the activity makes when access is
	 * missing.
	 */
	private static final String[] STORAGE = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};

	/**
	 * Granting before launch means the activity finds access already given and sets up its views
	 * without a permission request.
	 */
	private static SettingsActivity open() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
		return (SettingsActivity) Start.launch();
	}

	private static SharedPreferences preferences() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("s", Context.MODE_PRIVATE);
	}

	/**
	 * getTextSize is in pixels, so dividing by scaledDensity gives back the sp value the activity
	 * set; for example, 30 px at scaledDensity 2 reads as 15.
	 */
	private static float sizeOf(SettingsActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getTextSize() / activity.getResources().getDisplayMetrics().scaledDensity;
	}

	private static String textOf(SettingsActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void grantedFreshInstallSetsUpAtOnce() throws Exception {
		SettingsActivity activity = open();
		Spinner fonts = activity.findViewById(R.id.spinner1);
		assertEquals(3, fonts.getCount());
		assertEquals("BeinNormal", fonts.getItemAtPosition(1));
		assertTrue(activity.findViewById(R.id.linear2).getBackground() instanceof GradientDrawable);
		assertTrue(activity.findViewById(R.id.button1).getBackground() instanceof GradientDrawable);
		assertEquals(0, ((SeekBar) activity.findViewById(R.id.seekbar2)).getProgress());
	}

	@Test
	public void deniedRequestsBothAndSetsUpFromTheResult() throws Exception {
		// Launched without grants, so the activity asks for both with code 1000 and leaves the
		// font list without an adapter until the answer comes.
		SettingsActivity activity = (SettingsActivity) Start.launch();
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		assertEquals(1000, request.requestCode);
		assertArrayEquals(STORAGE, request.requestedPermissions);
		Spinner fonts = activity.findViewById(R.id.spinner1);
		assertNull(fonts.getAdapter());
		int denied = PackageManager.PERMISSION_DENIED;
		// Two denials still let the activity finish its setup, so the list then has its three
		// entries.
		activity.onRequestPermissionsResult(1000, STORAGE, new int[]{denied, denied});
		assertEquals(3, fonts.getCount());
	}

	@Test
	public void sizeBarSavesEachSizeAndSetsItsTextSizeAndWord() throws Exception {
		SettingsActivity activity = open();
		SeekBar bar = activity.findViewById(R.id.seekbar2);
		assertEquals(4, bar.getMax());
		// These are parallel arrays, and each saved value is the position plus one; for example,
		// position 3 saves "4" and sets 24 sp. Ending on 0 also checks a move back down.
		int[] positions = {1, 2, 3, 4, 0};
		String[] saved = {"2", "3", "4", "5", "1"};
		float[] sizes = {15, 20, 24, 28, 11};
		String[] words = {"وسط", "كبير", "كبير جدا", "ضخم", "صغير"};
		for (int i = 0; i < positions.length; i++) {
			bar.setProgress(positions[i]);
			assertEquals(saved[i], preferences().getString("حجم الخط", ""));
			assertEquals(sizes[i], sizeOf(activity, R.id.textview1), 0.01);
			assertEquals(sizes[i], sizeOf(activity, R.id.textview2), 0.01);
			assertEquals(words[i], textOf(activity, R.id.textview2));
		}
	}

	/**
	 * The shadow records where a typeface was loaded from, and for these asset fonts the family
	 * name holds the asset path.
	 */
	private static String fontOf(SettingsActivity activity, int id) {
		return shadowOf(((TextView) activity.findViewById(id)).getTypeface()).getFontDescription().getFamilyName();
	}

	@Test
	public void fontListSavesEachPositionAndAppliesItsFont() throws Exception {
		SettingsActivity activity = open();
		Spinner fonts = activity.findViewById(R.id.spinner1);
		fonts.setSelection(1);
		// The spinner's selection listener runs through the main looper, so idling lets it run
		// before the saved position and fonts are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1", preferences().getString("الخط", ""));
		assertEquals("fonts/beinnormal.ttf", fontOf(activity, R.id.textview1));
		assertEquals("fonts/beinnormal.ttf", fontOf(activity, R.id.button1));
		fonts.setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2", preferences().getString("الخط", ""));
		assertEquals("fonts/karim.ttf", fontOf(activity, R.id.textview2));
		assertEquals(Typeface.BOLD, ((TextView) activity.findViewById(R.id.textview3)).getTypeface().getStyle());
		assertEquals("fonts/karim.ttf", fontOf(activity, R.id.textview3));
		fonts.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("0", preferences().getString("الخط", ""));
	}

	@Test
	public void reopenedScreenShowsTheSavedSizeAndFont() throws Exception {
		// commit writes at once, so the values are there when the activity reads them on launch.
		// Saved size "4" maps back to bar position 3 and 24 sp, and font "1" maps to the second
		// entry.
		preferences().edit().putString("حجم الخط", "4").putString("الخط", "1").commit();
		SettingsActivity activity = open();
		assertEquals(3, ((SeekBar) activity.findViewById(R.id.seekbar2)).getProgress());
		assertEquals(24, sizeOf(activity, R.id.textview1), 0.01);
		assertEquals("كبير جدا", textOf(activity, R.id.textview2));
		assertEquals(1, ((Spinner) activity.findViewById(R.id.spinner1)).getSelectedItemPosition());
		assertEquals("fonts/beinnormal.ttf", fontOf(activity, R.id.button3));
		// After the selection is restored, the saved font still reads "1", so restoring does not
		// overwrite it with position 0.
		assertEquals("1", preferences().getString("الخط", ""));
	}

	@Test
	public void buttonsOpenNotificationSettingsAndAppInfoAndBackCloses() throws Exception {
		SettingsActivity activity = open();
		activity.findViewById(R.id.button2).performClick();
		// Notification settings get the app through a package extra, while app info gets it
		// through a "package:" data URI.
		Intent notifications = shadowOf(activity).getNextStartedActivity();
		assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, notifications.getAction());
		assertEquals("com.ixrorio", notifications.getStringExtra(Settings.EXTRA_APP_PACKAGE));
		activity.findViewById(R.id.button3).performClick();
		Intent details = shadowOf(activity).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
		assertEquals("package:com.ixrorio", details.getDataString());
		activity.findViewById(R.id.imageview3).performClick();
		assertTrue(activity.isFinishing());
	}

	/**
	 * Makes a file under the relative folder path and saves a size of "3", so there is something
	 * to delete or keep. confirm picks the positive or negative button. Idling lets work posted by
	 * the click finish.
	 */
	private static File clearData(boolean confirm) throws Exception {
		File file = new File("storage/emulated/0/.IxroRio/saved/a.txt");
		file.getParentFile().mkdirs();
		file.createNewFile();
		preferences().edit().putString("حجم الخط", "3").commit();
		open().findViewById(R.id.button1).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("مسح بيانات التطبيق", shadowOf(dialog).getTitle().toString());
		dialog.getButton(confirm ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return new File("storage/emulated/0/.IxroRio");
	}

	/**
	 * Reads Robolectric's record of whether the app's user data was cleared through
	 * ActivityManager.
	 */
	private static boolean userDataCleared() {
		ActivityManager manager = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
		return shadowOf(manager).isApplicationUserDataCleared();
	}

	@Test
	public void confirmingClearDataDeletesTheFolderAndPreferencesAndUserData() throws Exception {
		File folder = clearData(true);
		assertFalse(folder.exists());
		assertTrue(preferences().getAll().isEmpty());
		assertTrue(userDataCleared());
	}

	@Test
	public void cancellingClearDataChangesNothing() throws Exception {
		File folder = clearData(false);
		assertTrue(folder.isDirectory());
		assertEquals("3", preferences().getString("حجم الخط", ""));
		assertFalse(userDataCleared());
		// Removes the folder the helper made, so later runs start without it.
		FileUtil.deleteFile(folder.getPath());
	}

	@Test
	public void helpersOnTheActivity() throws Exception {
		SettingsActivity activity = open();
		Set<Integer> drawn = new HashSet<>();
		// With 300 draws from 1 to 3, seeing all three values shows that both bounds are
		// inclusive.
		for (int i = 0; i < 300; i++) {
			int value = activity.getRandom(1, 3);
			assertTrue(value >= 1 && value <= 3);
			drawn.add(value);
		}
		assertEquals(3, drawn.size());
		ListView list = new ListView(activity);
		list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_multiple_choice, new String[]{"a", "b", "c"}));
		list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		// Item 1 is checked and then cleared, so only positions 0 and 2 stay checked, and they
		// come back as 0.0 and 2.0.
		list.setItemChecked(0, true);
		list.setItemChecked(1, true);
		list.setItemChecked(1, false);
		list.setItemChecked(2, true);
		assertEquals(Arrays.asList(0.0, 2.0), activity.getCheckedItemPositionsToArray(list));
		// getDip multiplies by the display density; for example, 16 at density 2 gives 32 px.
		assertEquals(16 * activity.getResources().getDisplayMetrics().density, activity.getDip(16), 0.01);
		activity.showMessage("مرحبا");
		assertEquals("مرحبا", ShadowToast.getTextOfLatestToast());
	}
}
