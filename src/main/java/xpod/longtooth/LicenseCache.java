/*
 * Keeps license files and a directory key as files in a ".longtooth" folder of the app cache
 * directory, and derives an 8-byte key from device identifiers. setContext must run first, since
 * every file path and the device key need the context. checkLicense reads the cached license for a
 * contact and expiry, decrypts it with an RSA public key given in hex, and on a valid, unexpired
 * header sets the local id and posts an event. registerAddress resolves the register endpoint and
 * also names the directory key file, so it must run before readDirectoryKey or storeDirectoryKey.
 */
package xpod.longtooth;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

/** LicenseCache: A simple license store */
class LicenseCache
{
    /**
     * Computed on the first getDeviceKey call and reused after.
     */
    private static byte[] deviceKey;
    private static Context context;
    /**
     * Hex of "host:port", set by registerAddress; while it is null the directory key reads as
     * empty and the write does nothing.
     */
    private static String directoryKeyName;

    static void setContext(Context context)
    {
        LicenseCache.context = context;
    }

    static void checkLicense(int contact, int expire, String key)
    {
        // An absent license comes back as an empty array; any exception below is swallowed,
        // leaving the local id unchanged and posting nothing.
        byte[] bytes = loadLicense(contact, expire);

        try {
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(CodecUtils.fromHex(key));
            RSAPublicKey rsaKey = (RSAPublicKey)KeyFactory.getInstance("RSA")
                .generatePublic(keySpec);

            PacketHeader header = PacketHeader.parse(CodecUtils.rsaDecrypt(
                        bytes, CodecUtils.fromHex(new String(rsaKey.getModulus().toByteArray())),
                        CodecUtils.fromHex(new String(rsaKey.getPublicExponent().toByteArray()))));

            // The header sequence is compared with the current time in milliseconds, so it acts as
            // an expiry instant; verify then checks the header against contact, expire and this
            // device's key.
            if (header.getSequence() > System.currentTimeMillis() &&
                    header.verify(contact, expire, getDeviceKey()))
            {
                // The header's length field supplies the sequence of the new local id, and
                // setLocalId keeps the current group.
                LongToothCore.setLocalId(header.getLength());
                LongToothCore.postEvent(131075, null, Arguments.create());
            }
        }
        catch (Exception ex) {
        }
    }

    static byte[] getDeviceKey()
    {
        byte[] key;
        if (deviceKey != null)
            key = deviceKey;
        else {
            key = new byte[8];

            TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            int sdkVersion = Build.VERSION.SDK_INT;
            System.out.println("xpod: Android Version:" + sdkVersion);

            // SDK versions up to 8 use the literal "Under8" in place of ANDROID_ID.
            byte[] hash = CodecUtils.md5((tm.getDeviceId()
                + (sdkVersion > 8 ? Settings.System.getString(
                context.getContentResolver(), Settings.System.ANDROID_ID) : "Under8")
                + Build.SERIAL).getBytes());

            StringBuffer hex = new StringBuffer();
            int length = hash.length;

            for (int n = 0; n < length; n ++)
                hex.append(Integer.toHexString(0xFF & hash[n]));

            String str1 = hex.substring(0, hex.length() / 2);
            String str2 = hex.substring(hex.length() / 2, hex.length());
            // The low 32 bits come from the first half's hash and the high 32 bits from the
            // second's; the mask stops a negative first hash from sign-extending over the high
            // half. Example: hashes -1 and 1 give 0x00000001FFFFFFFF.
            CodecUtils.writeLong(str1.hashCode() & 0x0ffffffffL | (((long)str2.hashCode() << 32) & ~0xffffffffL), key);
            deviceKey = key;
        }

        return key;
    }

    static byte[] loadLicense(int contact, int expire)
    {
        return readLicense(contact, expire, new File(context.getCacheDir(), ".longtooth"));
    }
    
    /**
     * The file name is the hex MD5 of contact followed by expire, 8 bytes in all, the same name
     * that readLicense looks up.
     */
    static void saveLicense(int contact, int expire, byte[] license)
    {
        File directory = new File(context.getCacheDir(), ".longtooth");

        if (!directory.exists())
            directory.mkdir();

        byte[] bytes = new byte[8];
        CodecUtils.writeInt(contact, bytes);
        CodecUtils.writeIntAt(expire, bytes, 4);

        File file = new File(directory, CodecUtils.toHex(CodecUtils.md5(bytes)));

        try
        {
            FileOutputStream output = new FileOutputStream(file);
            output.write(license);
            output.close();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            Logger.warn(LicenseCache.class.getName() +
                ".saveLongToothLicense", ex.getMessage());
        }
    }

    static byte[] readDirectoryKey()
    {
        return readDirectoryKey(new File(context.getCacheDir(), ".longtooth"));
    }
    
    static boolean storeDirectoryKey(byte[] key)
    {
        return writeDirectoryKey(key, new File(context.getCacheDir(), ".longtooth"));
    }

    static InetSocketAddress registerAddress()
    {
        String registerHost = System.getProperty("longtooth.register.host");
        String registerPort = System.getProperty("longtooth.register.port");
        
        if (registerHost == null)
            registerHost = "register.relay.example";

        int numberPort = 53199;

        // An unparseable port keeps the default port and also resets the host to the default, even
        // when a host property was set.
        if (registerPort != null)
        {
            try
            {
                numberPort = Integer.valueOf(registerPort);
            }
            catch(Exception ex)
            {
                registerHost = "register.relay.example";                    
            }
        }

        // Set on every call, so the directory key file follows the latest endpoint.
        directoryKeyName = CodecUtils.toHex((registerHost + ":" + numberPort).getBytes());
        InetSocketAddress address;

        try
        {
            address = new InetSocketAddress(registerHost, numberPort);
        }
        catch (Exception ex)
        {
            address = new InetSocketAddress(registerHost, numberPort);
        }

        Logger.debug(LicenseCache.class.getName() + ".InetSocketAddress", registerHost + ":" + numberPort);
        return address;        
    }
    
    static Context getContext()
    {
        return context;
    }

    /**
     * Returns an empty array when the folder or file is missing, when available() reports 65536
     * bytes or more, or on any I/O error. Only a missing file is logged as an error; a missing
     * folder is not logged.
     */
    private static byte[] readLicense(int contact, int expire, File directory)
    {
        byte[] license = new byte[0];

        if (directory.exists())
        {
            byte[] bytes = new byte[8];
            CodecUtils.writeInt(contact, bytes);
            CodecUtils.writeIntAt(expire, bytes, 4);
            File file = new File(directory, CodecUtils.toHex(CodecUtils.md5(bytes)));

            if (file.exists())
            {
                try
                {
                    FileInputStream input = new FileInputStream(file);
                    int length = input.available();

                    if (length < 65536)
                    {
                        license = new byte[length];
                        input.read(license);
                    }

                    input.close();
                }
                catch(Exception ex)
                {
                    license = new byte[0];
                    ex.printStackTrace();
                    Logger.warn(LicenseCache.class.getName() +
                        ".getLongToothLicense", ex.getMessage());
                }
            }
            else
                Logger.error(LicenseCache.class.getName() +
                    ".getLongToothLicense", directory.getAbsolutePath() + " is not existed.");
        }

        return license;
    }

    private static byte[] readDirectoryKey(File directory)
    {
        byte[] key = new byte[0];

        if (directoryKeyName != null && directory.exists())
        {
            File file = new File(directory, directoryKeyName);

            if (file.exists())
            {
                try
                {
                    FileInputStream input = new FileInputStream(file);
                    int length = input.available();

                    // The file holds a marker byte 1 followed by the key. Example: a 17-byte file
                    // starting with 1 yields a 16-byte key, and an empty file reads -1 and yields
                    // an empty key.
                    if (length < 65536 && input.read() == 1)
                    {
                        key = new byte[length - 1];
                        input.read(key);
                    }

                    input.close();
                }
                catch(Exception ex)
                {
                    key = new byte[0];
                    ex.printStackTrace();
                    Logger.warn(LicenseCache.class.getName() +
                        ".getDirectoryKey", ex.getMessage());
                }
            }
        }

        return key;
    }

    private static boolean writeDirectoryKey(byte[] key, File directory)
    {
        if (directoryKeyName == null)
            return false;

        if (!directory.exists())
            directory.mkdir();

        File file = new File(directory, directoryKeyName);

        try
        {
            FileOutputStream output = new FileOutputStream(file);
            // Writes the marker byte that readDirectoryKey expects before the key.
            output.write(1);
            output.write(key);
            output.close();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            Logger.warn(LicenseCache.class.getName() +
                ".saveDirectoryKey", ex.getMessage());
        }
        
        return false;
    }
}
