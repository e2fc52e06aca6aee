// Stand-in for the LayaAir runtime's global settings: key=value lines read from config.ini.
package layaair.game.config;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * A missing CheckNetwork key counts as on; only the value 0 turns it off.
 */
public class config {
    private static final config sInstance = new config();
    private Properties mProperties = new Properties();
    public boolean m_bCheckNetwork = true;

    public static config GetInstance() {
        return sInstance;
    }

    public void init(InputStream is) {
        Properties properties = new Properties();
        try {
            properties.load(new InputStreamReader(is, StandardCharsets.UTF_8));
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mProperties = properties;
        m_bCheckNetwork = !"0".equals(getProperty("CheckNetwork", "1"));
    }

    public String getProperty(String key, String defaultValue) {
        return mProperties.getProperty(key, defaultValue).trim();
    }
}
