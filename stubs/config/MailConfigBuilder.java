// Stands in for ACRA's MailSenderConfigurationBuilder (the mail sender plugin's settings).
package config;

import reflect.Property;
import ui.NameDialog;

public final class MailConfigBuilder {
    public static final Property[] PROPERTIES = Property.table(4);

    public String mailTo;
    public final NameDialog reportAsFile = new NameDialog(Boolean.TRUE);
    public final NameDialog reportFileName = new NameDialog(null);
    public final NameDialog subject = new NameDialog(null);

    public PluginConfig build() {
        return new PluginConfig("mail", "mailTo", mailTo, "reportAsFile", reportAsFile.value,
                "reportFileName", reportFileName.value, "subject", subject.value);
    }
}
