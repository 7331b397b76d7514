// Stands in for Play services' ClientSettings.
package connection;

public class ClientSettings {
}
