// Stands in for Play services' GoogleApi: a client of one Api with its options and settings.
package client;

import android.content.Context;

import api.Api;

public class ApiClient {
    public final Context context;
    public final Api api;
    public final ApiOptions options;
    public final ApiSettings settings;

    public ApiClient(Context context, Api api, ApiOptions options, ApiSettings settings) {
        this.context = context;
        this.api = api;
        this.options = options;
        this.settings = settings;
    }
}
