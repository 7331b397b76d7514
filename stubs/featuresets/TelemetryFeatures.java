// Stands in for Play services' obfuscated feature table of the client telemetry service.
package featuresets;

import common.Feature;

public final class TelemetryFeatures {
    public static final Feature[] FEATURES = {new Feature("CLIENT_TELEMETRY", 1)};

    private TelemetryFeatures() {
    }
}
