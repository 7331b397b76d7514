// Stands in for Play services' connection callbacks / connection-failed listener.
package listeners;

public interface ConnectionListener {
}
