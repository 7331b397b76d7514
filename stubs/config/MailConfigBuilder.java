// Stands in for ACRA's MailSenderConfigurationBuilder (the mail sender plugin's settings).
package config;

import reflect.Property;

/**
 * Build copies four mail settings, mailTo possibly null, into a PluginConfig named mail.
 */
public final class MailConfigBuilder {
    public static final Property[] PROPERTIES = Property.table(4);

    public String mailTo;
    public final PropertyDelegate reportAsFile = new PropertyDelegate(Boolean.TRUE);
    public final PropertyDelegate reportFileName = new PropertyDelegate(null);
    public final PropertyDelegate subject = new PropertyDelegate(null);

    public PluginConfig build() {
        return new PluginConfig("mail", "mailTo", mailTo, "reportAsFile", reportAsFile.value,
                "reportFileName", reportFileName.value, "subject", subject.value);
    }
}
