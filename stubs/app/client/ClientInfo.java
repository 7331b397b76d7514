// Stand-in for the ad SDK's client info (empty).
package app.client;

public final class ClientInfo {}
