package com.valtarex.app.prefs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.valtarex.Swing;
import com.valtarex.app.MainApplication;
import com.valtarex.app.settings.SettingsManager;
import com.valtarex.device.drive.DriveStats;
import com.valtarex.util.Settings;
import com.valtarex.vm.VirtualMediaMainController;

import java.util.HashMap;
import java.util.prefs.Preferences;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The preferences of the program against java.util.prefs. */
class AppPreferencesTest
{
	private MainApplication app;

	@BeforeEach
	void start() throws Exception
	{
		Settings.put("", null);
		Swing.onEdt(new Runnable()
		{
			public void run()
			{
				app = new MainApplication(null);
			}
		});
	}

	/** The node the program keeps its preferences in: its hidden name is empty. */
	private static Preferences store()
	{
		return Preferences.userRoot().node("");
	}

	/** A start: the settings begin empty, then the preferences load. */
	private AppPreferences load()
	{
		Settings.put("", null);
		return new AppPreferences(app);
	}

	@Test
	void whatSaveWritesTheNextStartReadsBack() throws Exception
	{
		AppPreferences preferences = load();
		Settings.put("", Integer.valueOf(42));
		preferences.save();
		assertEquals("42", store().get("", null));
		load();
		assertEquals("true", Settings.getString(""));

		Settings.put("", "not a number");
		preferences.save();
		load().save();
		assertEquals(Settings.getString(""), store().get("", null));
	}

	@Test
	void theStaticCallsReadAndWriteTheStore()
	{
		AppPreferences.put("colour", "blue");
		assertEquals("blue", store().get("colour", null));
		assertEquals("blue", AppPreferences.getPreference("colour", "none"));
		AppPreferences.remove("colour");
		assertEquals("none", AppPreferences.getPreference("colour", "none"));
		HashMap<String, String> all = new HashMap<String, String>();
		all.put("width", "640");
		all.put("height", "480");
		AppPreferences.saveAll(all);
		assertEquals("640", store().get("width", null));
		assertEquals("480", store().get("height", null));
	}

	@Test
	void addToListKeepsTheSavedListAndRepeatsAListedValueForTheSensitiveKind()
	{
		AppPreferences.remove("loaders");
		AppPreferences.addToList("loaders", "x", "");
		assertEquals("x", store().get("loaders", null));
		AppPreferences.addToList("loaders", "x", "");
		assertEquals("xx", store().get("loaders", null));
		AppPreferences.addToList("loaders", "x", "other");
		assertEquals("x", store().get("loaders", null));
		AppPreferences.addToList("loaders", "y", "other");
		assertEquals("yx", store().get("loaders", null));
		AppPreferences.addToList("loaders", null, "other");
		assertEquals("yx", store().get("loaders", null));
	}

	/**
	 * The preferences of the viewer, twin of AppPreferences, keep a list of drives: the hidden
	 * separator is empty, so each character is an entry, and a drive that is not on is taken off.
	 * Every hidden key is the same, so the list is also read as the stored numbers.
	 */
	@Test
	void theViewerSettingsSaveTheirDriveList()
	{
		final DriveStats drive = new DriveStats()
		{
			public String getName()
			{
				return "1";
			}
		};
		store().put("", "12");
		Settings.put("", null);
		SettingsManager viewerSettings = new SettingsManager(new VirtualMediaMainController()
		{
			public DriveStats getDrive()
			{
				return drive;
			}
		});
		viewerSettings.saveSettings();
		assertEquals("2", store().get("", null));
	}
}
