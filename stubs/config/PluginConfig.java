// Stands in for ACRA's plugin configuration: the settings a plugin builder (dialog, mail) was
// given, by name.
package config;

import java.util.LinkedHashMap;
import java.util.Map;

public final class PluginConfig {
    public final String plugin;
    public final Map<String, Object> values = new LinkedHashMap<>();

    /** namesAndValues alternates a setting's name and its value. */
    public PluginConfig(String plugin, Object... namesAndValues) {
        this.plugin = plugin;
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            values.put((String) namesAndValues[i], namesAndValues[i + 1]);
        }
    }
}
