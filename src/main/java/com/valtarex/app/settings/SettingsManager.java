/*
 * Copies a fixed table of application settings between the Java Preferences user store and the
 * shared AppProperties map. Either constructor calls loadSettings, which reads each table row from
 * one preferences node, converts it by its declared type and publishes it to AppProperties, then
 * fills in a few derived values. saveSettings walks the same table the other way, writing
 * AppProperties values back and syncing. Static helpers read or write single preferences against
 * the same node path, which loadSettings or getPreference sets. The shared abortFlag counter,
 * raised by getPreference while DebugFlags.active is true, cuts every loop short.
 */
package com.valtarex.app.settings;

import com.valtarex.app.client.VirtualMediaClient;
import com.valtarex.common.AppProperties;
import com.valtarex.common.DefaultValues;
import com.valtarex.common.Platform;
import com.valtarex.common.ViewerOptions;
import com.valtarex.util.log.Logger;
import com.valtarex.core.state.DebugFlags;
import com.valtarex.device.drive.DriveStats;
import com.valtarex.vm.VirtualMediaMainController;

import java.util.HashMap;
import java.util.Iterator;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * Instances differ only in which object supplies the current drive; all other state is static and
 * shared across instances.
 */
public class SettingsManager
{

    /**
     * Preferences node path, built from a fixed prefix plus the lower-cased application name and
     * used by every read and write here.
     */
    private static String nodePath;

    /**
     * Static, so the most recently constructed instance decides it; only the client branch near
     * the end of loadSettings reads it.
     */
    private static boolean clientMode = true;

    /**
     * Once nonzero, it ends the loops in loadSettings, saveSettings, savePreferences and isListed
     * early; getPreference increments it on each call made while DebugFlags.active is true.
     */
    public static int abortFlag;

    /**
     * Text constants are built once at class initialization and looked up by index throughout, so
     * reordering entries changes every lookup.
     */
    private static final String[] strings =
    {
            decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")) };

    /*
     * settings[n][0] - preference key name, settings[n][1] - default value, settings[n][2] - data type
     * of the value, settings[n][3] - where the value is applied
     */
    public static final String[][] settings =
    {
            { decodeString(xorChars("")), DefaultValues.INITIAL.toString(), decodeString(xorChars("")), strings[14] },
            { decodeString(xorChars("")), strings[31], strings[32], strings[14] },
            { decodeString(xorChars("")), strings[31], strings[32], strings[14] },
            { decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), strings[14] },
            { decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), strings[14] },
            { decodeString(xorChars("")),
                    AppProperties.getString(decodeString(xorChars(""))), strings[12], strings[14] },
            { decodeString(xorChars("")), "", strings[6], strings[14] },
            { decodeString(xorChars("")), "", strings[6], strings[14] },
            { decodeString(xorChars("")), "", strings[6], strings[14] },
            { decodeString(xorChars("")), strings[31], strings[32], strings[14] },
            { decodeString(xorChars("")), strings[31], strings[32], strings[14] },
            { decodeString(xorChars("")), strings[31], strings[32], strings[14] },
            { strings[29], "", decodeString(xorChars("")), strings[14] },
            { decodeString(xorChars("")), "", decodeString(xorChars("")), strings[14] },
            { decodeString(xorChars("")), strings[31], strings[32], strings[14] },
            { decodeString(xorChars("")), String.valueOf(200), decodeString(xorChars("")), strings[14] },
    };

    /**
     * Set only by the client constructor; when non-null, isListed and resolveValue take the drive
     * from it rather than from viewer.
     */
    protected VirtualMediaClient client;

    protected VirtualMediaMainController viewer;

    /**
     * Constructor
     */
    public SettingsManager(VirtualMediaClient client)
    {
        this.client = client;
        // Set before loadSettings because loadSettings reads it to decide the client-only branch.
        SettingsManager.clientMode = true;
        // Must run after the field assignment above, because list-typed rows call isListed, which
        // dereferences client or viewer.
        loadSettings();
    }

    /**
     * Constructor
     */
    public SettingsManager(VirtualMediaMainController viewer)
    {
        this.viewer = viewer;
        SettingsManager.clientMode = false;
        loadSettings();
    }

    /**
     * Load the settings
     */
    void loadSettings()
    {
        // Each row's stored value, or its default, is read, converted and published; then two
        // numbers, a viewer option, a client flag and a path are derived after the loop.
        Logger.debug(strings[3], strings[30]);

        String obj;

        String key, def, datatype, where;
        Object value;

        // A missing application name makes toLowerCase throw here; getPreference checks for that
        // case, this method does not.
        String nodeName = AppProperties.getString(strings[2]);
        nodePath = strings[1] + nodeName.toLowerCase();
        Preferences prefs = Preferences.userRoot().node(nodePath);
        for (int i = 0; i < settings.length; i++)
        {
            key = settings[i][0];
            def = settings[i][1];
            datatype = settings[i][2];
            where = settings[i][3];
            // The value starts as the stored string, or the row's default column when nothing is
            // stored.
            value = prefs.get(key, def);

            Logger.debug(strings[3], strings[25] + i + strings[8] + key + strings[8] + def + strings[8]
                    + datatype + strings[8] + where + strings[24] + value + "");

            try
            {
                Logger.debug(strings[3], strings[7] + key + "" + value);
                // Integer rows parse with Integer.valueOf, so non-numeric text throws, is caught
                // below, and the row never reaches AppProperties; boolean rows turn anything
                // except "true" (any case) into false; list rows become a Boolean telling whether
                // the current drive is in the list; other types stay strings.
                if (datatype.equalsIgnoreCase(strings[12]) && value != null)
                {
                    value = Integer.valueOf(value.toString().trim());
                }
                else if (datatype.equalsIgnoreCase(strings[32]) && value != null)
                {
                    value = Boolean.valueOf(value.toString().trim());
                }
                else if (datatype.equalsIgnoreCase(strings[6]) && value != null)
                {
                    value = isListed(value.toString().trim());
                }

                // Every row in the table carries strings[14] in its last column, so each
                // successfully converted value is published.
                if (where.equalsIgnoreCase(strings[14]))
                {
                    AppProperties.put(key, value);
                }
            }
            catch (Exception e)
            {
                Logger.debug(strings[3], strings[18] + settings[i][0] + strings[11] + settings[i][0]
                        + strings[21] + settings[i][2] + strings[27] + e.getMessage());
            }

            // After an abort, DebugFlags.active is flipped and the remaining rows stay unloaded.
            if (SettingsManager.abortFlag != 0)
            {
                DebugFlags.active = !DebugFlags.active;
                break;
            }
        }

        // Precedence for both numbers is stored preference, then the current AppProperties value,
        // then a fixed default; new Integer throws uncaught for non-numeric text.
        String firstNumber =
                (String) AppProperties.getOrDefault(strings[15], strings[20]);
        firstNumber = prefs.get(strings[15], firstNumber);
        String secondNumber =
                (String) AppProperties.getOrDefault(strings[26], strings[17]);
        secondNumber = prefs.get(strings[26], secondNumber);

        // prefs.get can return null only when the fallback it was given was null, such as a null
        // already held in AppProperties.
        if (secondNumber != null)
        {
            AppProperties.set(strings[26], new Integer(secondNumber));
        }
        if (firstNumber != null)
        {
            AppProperties.set(strings[15], new Integer(firstNumber));
        }

        // optionFlag drives ViewerOptions in both modes, while clientOption is used only in client
        // mode.
        String optionFlag = prefs.get(strings[19], strings[9]);
        String clientOption = prefs.get(strings[13], strings[31]);
        ViewerOptions.setEnabled(Boolean.valueOf(optionFlag).booleanValue());

        if (clientMode)
        {
            // The stored client option applies only when this property equals a fixed value;
            // otherwise, or after an abort, the flag is forced to TRUE.
            if (AppProperties.getString(strings[23]).equals(strings[28]))
            {
                AppProperties.set(strings[10], Boolean.valueOf(clientOption));
                if (SettingsManager.abortFlag != 0)
                {
                    AppProperties.set(strings[10], Boolean.TRUE);
                }
            }
            else
            {
                AppProperties.set(strings[10], Boolean.TRUE);
            }
        }

        // An empty or absent path is replaced by a system property followed by a fixed suffix and
        // stored back.
        obj = AppProperties.getString(strings[29]);
        if (obj == null || obj.length() == 0)
        {
            if (Platform.isWindows())
            {
                obj = System.getProperty(strings[16]) + "" + strings[22];
            }
            else
            {
                obj = System.getProperty(strings[16]) + "" + strings[22];
            }
            AppProperties.set(strings[29], obj);
        }
    }

    /**
     * Save all the settings
     */
    public void saveSettings()
    {
        // The values written are whatever AppProperties holds now, so changes made after loading
        // are persisted.
        Logger.debug(strings[3], strings[4]);
        String key, datatype, def;
        Object value;
        Preferences prefs = Preferences.userRoot().node(nodePath);
        for (int i = 0; i < settings.length; i++)
        {
            key = settings[i][0];
            datatype = settings[i][2];
            def = settings[i][1];
            value = AppProperties.get(key);

            // List rows hold a Boolean in AppProperties, so resolveValue turns it back into list
            // text before storing.
            if (datatype.equalsIgnoreCase(strings[6]))
            {
                value = resolveValue(key, value, def);
            }

            // Preferences.put rejects null values, so a missing value is stored as an empty
            // string.
            prefs.put(key, value != null ? value.toString() : "");

            Logger.debug(strings[3], strings[5] + i + strings[8] + key + strings[8] + value + "");
            Logger.debug(strings[3], strings[7] + key + "" + value);
            // An abort stops writing further rows, but the rows already put are still synced
            // below.
            if (SettingsManager.abortFlag != 0)
            {
                break;
            }
        }

        // Save to the user's preferences to disk and flush pending changes out.
        try
        {
            prefs.sync();
        }
        catch (BackingStoreException e)
        {
            // the preferences could not be saved
            e.printStackTrace();
        }
    }

    /**
     * Writes one key and syncs at once; it relies on nodePath having been set by loadSettings or
     * getPreference.
     */
    public static void putPreference(String key, String value)
    {
        try
        {
            Preferences prefs = Preferences.userRoot().node(nodePath);
            prefs.put(key, value);
            prefs.sync();
        }
        catch (BackingStoreException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Values must be Strings; any other type throws ClassCastException, caught below, after
     * earlier keys were put but before sync. A null or empty map writes nothing.
     */
    public static void savePreferences(HashMap props)
    {
        try
        {
            if (props != null && props.size() > 0)
            {
                Preferences prefs = Preferences.userRoot().node(nodePath);
                for (Iterator it = props.keySet().iterator(); it.hasNext();)
                {
                    String key = it.next().toString();

                    prefs.put(key, (String) props.get(key));

                    if (SettingsManager.abortFlag != 0)
                    {
                        break;
                    }
                }
                prefs.sync();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Retrieve and return the preference value setting for {@code key} or {@code defaultValue} if
     * none exists.
     * 
     * @param key - preference key value
     * @param defaultValue - default value
     * @return - the preference value for the specified key;
     */
    public static String getPreference(String key, String defaultValue)
    {
        String value = null;

        try
        {
            // Builds the node path lazily when no settings were loaded yet; if the name is also
            // missing, node(null) throws, the catch clears value and the default is returned.
            if (nodePath == null)
            {
                String nodeName = AppProperties.getString(strings[2]);
                if (nodeName != null)
                {
                    nodePath = strings[1] + nodeName.toLowerCase();
                }
            }
            Preferences prefs = Preferences.userRoot().node(nodePath);
            if (prefs != null)
            {
                value = prefs.get(key, defaultValue);
            }
        }
        catch (Exception e)
        {
            // couldn't obtain prefs
            e.printStackTrace();
            value = null;
        }

        if (value == null)
        {
            value = defaultValue;
        }

        // Each call while DebugFlags.active is true raises abortFlag, which stops later loops in
        // this class.
        if (DebugFlags.active)
        {
            ++SettingsManager.abortFlag;
        }

        return value;
    }

    /**
     * Splits the stored list, trims each entry and compares it with the drive name, taken from the
     * drive or, when unnamed, from a property; with no drive it returns false. For entries " X"
     * and "Y " and drive "Y", the second entry matches.
     */
    private boolean isListed(String preferenceValue)
    {
        boolean flag = false;
        String udrive = null;
        String list[] = preferenceValue.split(strings[33]);
        // the viewer may have no drive
        DriveStats drive = (client != null ? client.getClientViewer() : viewer).getDrive();
        if (drive != null)
        {
            udrive = drive.getName();
            if (udrive == null)
            {
                udrive = AppProperties.getString(strings[0]);
            }
        }
        if (udrive != null)
        {
            for (int j = 0; j < list.length; j++)
            {
                String tmp = list[j];
                if (udrive.equals(tmp.trim()))
                {
                    flag = true;
                    break;
                }

                if (SettingsManager.abortFlag != 0)
                {
                    break;
                }
            }
        }
        return flag;
    }

    /**
     * Rebuilds the list text from the Boolean: TRUE and listed, or not TRUE and not listed, keeps
     * the stored list; TRUE, unlisted and a known drive appends the drive name; not TRUE and
     * listed removes it. For stored " Y", drive "Y" and FALSE, the result is "".
     */
    private String resolveValue(String key, Object inValue, String def)
    {
        Preferences prefs = Preferences.userRoot().node(nodePath);

        String udrive = null;
        String value = "";
        DriveStats drive = (client != null ? client.getClientViewer() : viewer).getDrive();

        if (drive != null)
        {
            udrive = drive.getName();
            if (udrive == null)
            {
                udrive = AppProperties.getString(strings[0]);
            }
        }

        // The decision uses the last saved list, not the text loaded earlier.
        value = prefs.get(key, def);
        boolean apply = isListed(value.trim());
        StringBuffer tmp = new StringBuffer();
        // Identity comparison works for values from loadSettings because Boolean.valueOf returns
        // the shared TRUE instance.
        if (inValue == Boolean.TRUE && apply)
        {
            value = value.trim();
        }
        else if (inValue != Boolean.TRUE && !apply)
        {
            value = value.trim();
        }
        else if (inValue == Boolean.TRUE && !apply && udrive != null)
        {
            value = value.trim() + udrive + "";
        }
        else if (inValue != Boolean.TRUE && apply)
        {
            tmp.append(udrive).append("");
            // replaceAll treats the drive name as a regular expression.
            value = value.trim().replaceAll(tmp.toString(), "");
        }

        return value;
    }

    /**
     * Only single-character input is changed, by XOR with 0xb; longer text is returned unchanged
     * as a char array.
     */
    private static char[] xorChars(final String text)
    {
        char[] chars = text.toCharArray();

        // only single-character strings have their first char masked here
        if (chars.length == 1)
        {
            chars[0] ^= 0xb;
        }
        return chars;
    }

    /**
     * Changes the passed array in place, XORing each character with a key that repeats every five
     * positions, then returns the interned string.
     */
    private static String decodeString(char[] chars)
    {
        for (int i = 0; i < chars.length; i++)
        {
            int a = i % 5;
            chars[i] ^= (a == 0 ? 34 : a == 1 ? 25 : a == 2 ? 90 : a == 3 ? 20 : 11);
        }
        return new String(chars).intern();
    }

}
