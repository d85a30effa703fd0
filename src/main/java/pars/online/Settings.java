/*
 * Loads settings.properties once, lazily, through getInstance. Each value is stored as ISO8859_1
 * bytes, so get reads it back as Latin-1 and getString can decode the same bytes in another
 * charset, such as UTF8.
 */
package pars.online;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Properties;

/**
 * <p>Title: Settings</p>
 * <p>Description: the values of settings.properties, kept as the file's own
 * bytes.</p>
 */

public final class Settings {

    private static Settings instance;

    private ByteMap values = new ByteMap();

    private Settings() {

        Properties props;
        Enumeration keys;
        String key;
        InputStream in;

        props = new Properties();
        try {
            in = Settings.class.getResourceAsStream("settings.properties");
            props.load(in);
            in.close();

            keys = props.keys();
            while (keys.hasMoreElements()) {
                key = (String) keys.nextElement();
                // Properties.load reads the stream as ISO-8859-1, so encoding each value back in
                // ISO8859_1 returns the file's own bytes.
                this.values.put(key, props.getProperty(key).getBytes("ISO8859_1"));
            }
        } catch (IOException ex) {
            // On a read failure the settings keep whatever entries were stored before it, and get
            // returns null for the rest.
            System.err.println("Unable to read the settings: " + ex.getMessage());
        }
    }

    /**
     * Synchronized so that two threads calling this first cannot build two instances.
     */
    public static synchronized Settings getInstance() {
        if (instance == null) {
            instance = new Settings();
        }
        return instance;
    }

    public final String get(String key) {
        return getString(key, "ISO8859_1");
    }

    public final String getString(String key, String charset) {

        byte bs[];

        bs = this.values.get(key);
        if (bs == null) {
            // A missing key gives null in every charset.
            return null;
        }

        try {
            return new String(bs, charset);
        } catch (UnsupportedEncodingException ex) {
            // A charset name the platform does not know falls back to the default charset rather
            // than failing.
            return new String(bs);
        }
    }
}
