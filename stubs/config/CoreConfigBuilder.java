// Stands in for ACRA's CoreConfigurationBuilder: the report settings CrashReporter.init reads.
package config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.acra.ReportField;
import org.acra.data.StringFormat;
import org.acra.file.Directory;

import reflect.Property;

/**
 * Keeps five report settings as plain PropertyDelegate values, and build casts them into a
 * CoreConfig; ACRA's builder has many more settings.
 */
public final class CoreConfigBuilder {
    public static final Property[] PROPERTIES = Property.table(28);

    public final PropertyDelegate reportContent = new PropertyDelegate(Arrays.asList(ReportField.values()));
    public final PropertyDelegate buildConfigClass = new PropertyDelegate(null);
    public final PropertyDelegate logDirectory = new PropertyDelegate(Directory.EXTERNAL_CACHE);
    public final PropertyDelegate reportFormat = new PropertyDelegate(StringFormat.JSON);
    public final PropertyDelegate pluginConfigurations = new PropertyDelegate(Collections.emptyList());

    public CoreConfig build() {
        return new CoreConfig(this);
    }

    /** The built settings. */
    public static final class CoreConfig {
        public final List<?> reportContent;
        public final Class<?> buildConfigClass;
        public final Directory logDirectory;
        public final StringFormat reportFormat;
        public final List<?> pluginConfigurations;

        CoreConfig(CoreConfigBuilder builder) {
            reportContent = (List<?>) builder.reportContent.value;
            buildConfigClass = (Class<?>) builder.buildConfigClass.value;
            logDirectory = (Directory) builder.logDirectory.value;
            reportFormat = (StringFormat) builder.reportFormat.value;
            pluginConfigurations = (List<?>) builder.pluginConfigurations.value;
        }
    }
}
