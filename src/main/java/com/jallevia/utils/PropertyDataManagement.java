/*
 * Reads and writes single settings as java.util.Properties files in the process working directory:
 * passwords and a version string in system.cfg, and ring choices in ringSetting.cfg. Each load
 * parses the whole file afresh, caches the found value in a matching field and returns it, or
 * returns null for a missing file, a read error or an absent key. Each save builds a one-entry
 * Properties and appends it to the file. The file therefore grows with every save, and a later
 * load sees the newest entry because Properties.load lets a later duplicate key replace an earlier
 * one. Ring types are small integer codes that two parallel switch statements map to fixed key
 * names.
 */
package com.jallevia.utils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class PropertyDataManagement
{
    private static final String TAG = "PropertyDataManagement";

    // Save system password
    private String systemPassword;

    // Save security password
    private String securityPassword;

    //Save system OS Version
    private String systemVersion;

    /**
     * Ring type codes serve both as switch labels and as indexes into ringSettings.
     * loadRingSettings and saveRingSettings must map each code to the same key name.
     */
    private final static int RING_DOOR_ALARM = 0;
    private final static int RING_FIRE_ALARM = 1;
    private final static int RING_WINDOW_ALARM = 2;
    private final static int RING_ICM_CALL = 3;
    private final static int RING_TRUNK_CALL = 4;
    private final static int RING_ODP_CALL = 5;
    private final static int RING_USER_CUSTOM_ONE = 6;
    private final static int RING_USER_CUSTOM_TWO = 7;
    private final static int RING_USER_CUSTOM_THREE = 8;
    private final static int MAX_CUSTOMIZE_RING = 32;
    /**
     * Holds the last value loaded for each type code. Only indexes 0 through 8 are ever written,
     * and the remaining slots stay null.
     */
    private String[] ringSettings = new String[MAX_CUSTOMIZE_RING];

    private PropertyDataManagement()
    {
    }

    public String loadSecurityPassword()
    {
        // Returns the value of key securitypassword and also caches it in securityPassword. The
        // result is null when the file can't be opened or read, or when the key is absent.
        String value = null;
        Properties properties = new Properties();
        FileInputStream inputStream = null;
        try
        {
            inputStream = new FileInputStream("system.cfg");
            properties.load(inputStream);
        }
        catch (FileNotFoundException e)
        {
            // A missing file yields null rather than an exception. FileNotFoundException must be
            // caught before its superclass IOException, or the compiler rejects the second clause
            // as unreachable.
            Log.d(TAG, "Can not find system.cfg file.");
            return value;
        }
        catch (IOException e)
        {
            Log.d(TAG, "Read system.cfg file IO error.");
            return value;
        }
        securityPassword = properties.getProperty("securitypassword");
        value = securityPassword;
        return value;

    }

    public String loadSystemPassword()
    {
        // Follows the same flow as loadSecurityPassword, reading key systempassword into
        // systemPassword.
        String value = null;
        Properties properties = new Properties();
        FileInputStream inputStream = null;
        try
        {
            inputStream = new FileInputStream("system.cfg");
            properties.load(inputStream);
        }
        catch (FileNotFoundException e)
        {
            Log.d(TAG, "Can not find system.cfg file.");
            return value;
        }
        catch (IOException e)
        {
            Log.d(TAG, "Read system.cfg file IO error.");
            return value;
        }
        systemPassword = properties.getProperty("systempassword");
        value = systemPassword;
        return value;

    }
    
    public String loadSystemVersion()
    {
        String value = null;
        Properties properties = new Properties();
        FileInputStream inputStream = null;
        try
        {
            inputStream = new FileInputStream("system.cfg");
            properties.load(inputStream);
        }
        catch (FileNotFoundException e)
        {
            Log.d(TAG, "Can not find system.cfg file.");
            return value;
        }
        catch (IOException e)
        {
            Log.d(TAG, "Read system.cfg file IO error.");
            return value;
        }
        // Looks up systemversion first and falls back to systemVersion. For example, a file
        // holding only systemVersion=2 yields "2", while a file holding both keys yields the
        // lower-case key's value.
        systemVersion = properties.getProperty("systemversion",
                properties.getProperty("systemVersion"));
        value = systemVersion;
        return value;
    }

    public boolean saveSecurityPassword(String value)
    {
        // Returns true unless opening or writing the file throws. Because the file is opened with
        // append set to true, it is created if absent, and the new entry goes after the old ones,
        // where load treats it as the newest value. A null value makes Properties.put throw
        // NullPointerException, which is not caught here.
        Properties properties = new Properties();
        properties.put("securitypassword", value);
        FileOutputStream outputStream = null;
        boolean ret = true;
        try
        {
            outputStream = new FileOutputStream("system.cfg", true);
            // store writes its header comment lines and then the single key=value line, escaping
            // special characters so that load reads the same string back.
            properties.store(outputStream, "");
        }
        catch (FileNotFoundException e)
        {
            Log.d(TAG, "Can not find system.cfg file.");
            ret = false;
        }
        catch (IOException e)
        {
            Log.d(TAG, "Write system.cfg file IO error.");
            ret = false;
        }
        return ret;

    }

    public boolean saveSystemPassword(String value)
    {
        // Uses the same append-and-store flow as saveSecurityPassword, under key systempassword.
        Properties properties = new Properties();
        properties.put("systempassword", value);
        FileOutputStream outputStream = null;
        boolean ret = true;
        try
        {
            outputStream = new FileOutputStream("system.cfg", true);
            properties.store(outputStream, "");
        }
        catch (FileNotFoundException e)
        {
            Log.d(TAG, "Can not find system.cfg file.");
            ret = false;
        }
        catch (IOException e)
        {
            Log.d(TAG, "Write system.cfg file IO error.");
            ret = false;
        }
        return ret;

    }

    public boolean saveSystemVersion(String value)
    {
        // Writes only the lower-case key systemversion, which loadSystemVersion prefers over
        // systemVersion. A save therefore takes effect even when an older systemVersion entry
        // remains in the file.
        Properties properties = new Properties();
        properties.put("systemversion", value);
        FileOutputStream outputStream = null;
        boolean ret = true;
        try
        {
            outputStream = new FileOutputStream("system.cfg", true);
            properties.store(outputStream, "");
        }
        catch (FileNotFoundException e)
        {
            Log.d(TAG, "Can not find system.cfg file.");
            ret = false;
        }
        catch (IOException e)
        {
            Log.d(TAG, "Write system.cfg file IO error.");
            ret = false;
        }
        return ret;

    }

    /**
     * Load ring music setting.
     * @param iType
     *      ring type index, reference these:
     *          RING_DOOR_ALARM, RING_FIRE_ALARM, RING_WINDOW_ALARM,
     *          RING_ICM_CALL, RING_TRUNK_CALL, RING_ODP_CALL,
     *          RING_USER_CUSTOM_ONE, RING_USER_CUSTOM_TWO,
     *          RING_USER_CUSTOM_THREE
     * @return
     *      Ring music setting.
     */
    public String loadRingSettings(int iType)
    {
        String value = null;
        Properties properties = new Properties();
        FileInputStream inputStream = null;
        try
        {
            inputStream = new FileInputStream("ringSetting.cfg");
            properties.load(inputStream);
        }
        catch (FileNotFoundException e)
        {
            Log.d(TAG, "Can not find system.cfg file.");
            return value;
        }
        catch (IOException e)
        {
            Log.d(TAG, "Read system.cfg file IO error.");
            return value;
        }
        // The switch picks the key for iType and caches its value in ringSettings[iType]. For
        // example, iType 4 reads trunkcallring into slot 4. Any code outside 0 to 8 returns null
        // before the array is indexed, so a code such as 40 cannot overrun the 32-slot array.
        switch (iType)
        {
        case RING_DOOR_ALARM:
            ringSettings[RING_DOOR_ALARM] = properties.getProperty("dooralarmring");
            break;
            
        case RING_FIRE_ALARM:
            ringSettings[RING_FIRE_ALARM] = properties.getProperty("firealarmring");
            break;
            
        case RING_WINDOW_ALARM:
            ringSettings[RING_WINDOW_ALARM] = properties.getProperty("windowalarmring");
            break;
            
        case RING_ICM_CALL:
            ringSettings[RING_ICM_CALL] = properties.getProperty("icmcallring");
            break;
            
        case RING_TRUNK_CALL:
            ringSettings[RING_TRUNK_CALL] = properties.getProperty("trunkcallring");
            break;

        case RING_ODP_CALL:
            ringSettings[RING_ODP_CALL] = properties.getProperty("odpcallring");
            break;
            
        case RING_USER_CUSTOM_ONE:
            ringSettings[RING_USER_CUSTOM_ONE] = properties.getProperty("usercustomonering");
            break;
            
        case RING_USER_CUSTOM_TWO:
            ringSettings[RING_USER_CUSTOM_TWO] = properties.getProperty("usercustomtworing");
            break;
            
        case RING_USER_CUSTOM_THREE:
            ringSettings[RING_USER_CUSTOM_THREE] = properties.getProperty("usercustomthreering");
            break;

        default :
            Log.d(TAG, "Unknown load ring type.");
            return value;
        }
        // This line is reached only after a known case matched, so iType is within 0 to 8 here.
        value = ringSettings[iType];
        return value;
    }

    /**
     * Save ring music setting.
     * @param iType
     *      ring type index, reference these:
     *          RING_DOOR_ALARM, RING_FIRE_ALARM, RING_WINDOW_ALARM,
     *          RING_ICM_CALL, RING_TRUNK_CALL, RING_ODP_CALL,
     *          RING_USER_CUSTOM_ONE, RING_USER_CUSTOM_TWO,
     *          RING_USER_CUSTOM_THREE
     * @param value
     *      new ring music setting.
     * @return
     *      true    return save success;
     *      false   return save fail.
     */
    public boolean saveRingSettings(int iType, String value)
    {
        Properties properties = new Properties();
        FileOutputStream outputStream = null;
        boolean ret = false;
        // The key is chosen before the file is opened, so an unknown iType returns false without
        // touching ringSetting.cfg.
        switch (iType)
        {
        case RING_DOOR_ALARM:
            properties.put("dooralarmring", value);
            break;
            
        case RING_FIRE_ALARM:
            properties.put("firealarmring", value);
            break;
            
        case RING_WINDOW_ALARM:
            properties.put("windowalarmring", value);
            break;
            
        case RING_ICM_CALL:
            properties.put("icmcallring", value);
            break;
            
        case RING_TRUNK_CALL:
            properties.put("trunkcallring", value);
            break;

        case RING_ODP_CALL:
            properties.put("odpcallring", value);
            break;
            
        case RING_USER_CUSTOM_ONE:
            properties.put("usercustomonering", value);
            break;
            
        case RING_USER_CUSTOM_TWO:
            properties.put("usercustomtworing", value);
            break;
            
        case RING_USER_CUSTOM_THREE:
            properties.put("usercustomthreering", value);
            break;

        default :
            Log.d(TAG, "Unknown save ring type.");
            return ret;
        }
        
        try
        {
            // Append mode means each save adds one key=value block, and loadRingSettings then
            // reads the last occurrence of that key.
            outputStream = new FileOutputStream("ringSetting.cfg", true);
            properties.store(outputStream, "");
            // ret is set only after store completes, so any exception while opening or writing
            // leaves the result false.
            ret = true;
        }
        catch (FileNotFoundException e)
        {
            Log.d(TAG, "Can not find ringSetting.cfg file.");
        }
        catch (IOException e)
        {
            Log.d(TAG, "Write ringSetting.cfg file IO error.");
        }
        return ret;

    }

}
