// Stands in for Play services' TelemetryLoggingOptions.
package service;

import client.ApiOptions;

public final class TelemetryOptions implements ApiOptions {
}
