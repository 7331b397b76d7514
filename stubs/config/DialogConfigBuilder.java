// Stands in for ACRA's DialogConfigurationBuilder (the crash dialog plugin's settings).
package config;

import reflect.Property;
import ui.NameDialog;

public final class DialogConfigBuilder {
    public static final Property[] PROPERTIES = Property.table(9);

    public final NameDialog positiveButtonText = new NameDialog(null);
    public final NameDialog negativeButtonText = new NameDialog(null);
    public final NameDialog text = new NameDialog(null);
    public final NameDialog title = new NameDialog(null);

    public PluginConfig build() {
        return new PluginConfig("dialog", "title", title.value, "text", text.value,
                "positiveButtonText", positiveButtonText.value, "negativeButtonText", negativeButtonText.value);
    }
}
