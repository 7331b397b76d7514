/*
 * Declares the client telemetry API descriptor, built once in a static initialiser from a client
 * key and a builder. It also declares a client class that passes it unchanged to the base
 * constructor.
 */
package telemetry;

import api.Api;

import keys.ClientKey;

import client.ApiClient;
import client.ApiOptions;
import client.ApiSettings;

import android.content.Context;

public final class TelemetryClient extends ApiClient {
    public static final Api API;

    static {
        ClientKey key = new ClientKey(17);
        ClientBuilder builder = new ClientBuilder(0);
        API = new Api("ClientTelemetry.API", builder, key);
    }

    public TelemetryClient(Context context, Api api, ApiOptions options, ApiSettings settings) {
        super(context, api, options, settings);
    }
}
