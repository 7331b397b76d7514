// Stands in for Play services' Api: a named API with the builder of its clients and its key.
package api;

import keys.ClientKey;
import telemetry.ClientBuilder;

public final class Api {
    public final String name;
    public final ClientBuilder clientBuilder;
    public final ClientKey clientKey;

    public Api(String name, ClientBuilder clientBuilder, ClientKey clientKey) {
        this.name = name;
        this.clientBuilder = clientBuilder;
        this.clientKey = clientKey;
    }
}
