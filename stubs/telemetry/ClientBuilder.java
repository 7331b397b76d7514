// Stands in for Play services' obfuscated Api.AbstractClientBuilder of the telemetry API.
package telemetry;

public final class ClientBuilder {
    public final int kind;

    public ClientBuilder(int kind) {
        this.kind = kind;
    }
}
