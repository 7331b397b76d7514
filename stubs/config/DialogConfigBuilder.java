// Stands in for ACRA's DialogConfigurationBuilder (the crash dialog plugin's settings).
package config;

import reflect.Property;

/**
 * Build only copies four dialog texts, null unless set, into a PluginConfig named dialog.
 */
public final class DialogConfigBuilder {
    public static final Property[] PROPERTIES = Property.table(9);

    public final PropertyDelegate positiveButtonText = new PropertyDelegate(null);
    public final PropertyDelegate negativeButtonText = new PropertyDelegate(null);
    public final PropertyDelegate text = new PropertyDelegate(null);
    public final PropertyDelegate title = new PropertyDelegate(null);

    public PluginConfig build() {
        return new PluginConfig("dialog", "title", title.value, "text", text.value,
                "positiveButtonText", positiveButtonText.value, "negativeButtonText", negativeButtonText.value);
    }
}
