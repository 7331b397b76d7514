// Stands in for Play services' Api.ClientKey: identifies the clients of one Api.
package keys;

public final class ClientKey {
    public final int id;

    public ClientKey(int id) {
        this.id = id;
    }
}
