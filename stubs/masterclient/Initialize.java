// Stand-in for the vendor's provisioning client masterclient.Initialize (not available).
// The real client fetches the configuration JSON for an application id; this stand-in reads it
// from the file named by the system property "masterclient.config".
package masterclient;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Provisioning client. GET_NEW_URL holds the configuration JSON once setApplicationId has run.
 */
public class Initialize {

    /** The configuration JSON, or null when none could be had. */
    public static String GET_NEW_URL;

    /**
     * Loads the configuration for this application id: the content of the file named by the
     * system property "masterclient.config", or null when the property is unset or the file
     * cannot be read.
     */
    public void setApplicationId(String id) {
        String path = System.getProperty("masterclient.config");
        String json = null;
        if (path != null && !path.isEmpty()) {
            try {
                json = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
            } catch (IOException | RuntimeException e) {
                json = null;
            }
        }
        GET_NEW_URL = json;
    }
}
