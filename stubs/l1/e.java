// Stand-in for Glide's request options class (RequestOptions), kept under its scrambled name
// l1.e: a placeholder and an error drawable id (0 = not set).
package l1;

public class e {
    public int placeholderId;
    public int errorId;

    public e placeholder(int id) {
        placeholderId = id;
        return this;
    }

    public e error(int id) {
        errorId = id;
        return this;
    }
}
