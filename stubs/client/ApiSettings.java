// Stands in for Play services' GoogleApi.Settings.
package client;

public class ApiSettings {
}
