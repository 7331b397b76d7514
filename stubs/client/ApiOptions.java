// Stands in for Play services' Api.ApiOptions: marks an API's options object.
package client;

public interface ApiOptions {
}
