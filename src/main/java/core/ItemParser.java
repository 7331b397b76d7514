package core;

import org.json.JSONObject;

import app.model.ListItem;

/**
 * Builds a list item from one catalogue entry response: mode 0 anime/{id}, mode 1 manga/{id}.
 */
public final class ItemParser {

    private ItemParser() {
    }

    /**
     * The item with an unmarked segment per episode (mode 0) or chapter (mode 1), or null when the
     * response is missing or unreadable.
     */
    public static ListItem parse(String json, int mode) {
        if (json == null) {
            return null;
        }
        try {
            JSONObject data = new JSONObject(json).getJSONObject("data");
            ListItem item = new ListItem();
            item.id = data.getInt("mal_id");
            item.name = data.getString("title");
            item.synopsis = data.isNull("synopsis") ? "" : data.optString("synopsis");
            int count = data.optInt(mode == 0 ? "episodes" : "chapters", 0);
            if (count > 0) {
                item.setSegments(new boolean[count]);
            }
            return item;
        } catch (Exception e) {
            return null;
        }
    }
}
