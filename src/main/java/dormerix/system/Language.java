/*
 * Looks up display texts by id in per-language property files. Each file is read from
 * /lang/<code>.properties on the first request for that language and kept by this instance; only
 * English, index 0, is listed.
 */
package dormerix.system;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import dormerix.app.GameCanvas;

public class Language {

    public static int current = 0;
    private static final String[] codes = { "en" };
    private final Properties[] texts = new Properties[codes.length];

    // The text of id in the language, encoded for drawString
    public char[] get(int language, String id) {
        if (texts[language] == null) {
            texts[language] = new Properties();
            try (InputStream in = Language.class.getResourceAsStream("/lang/" + codes[language] + ".properties")) {
                texts[language].load(in);
            } catch (IOException e) {
                // An IOException while reading becomes an unchecked exception.
                throw new IllegalStateException(e);
            }
        }
        return GameCanvas.font.encode(texts[language].getProperty(id));
    }
}
