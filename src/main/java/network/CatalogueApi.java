package network;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;


import app.model.MangaItem;
import app.model.Pagination;
import data.FetchResult;

/**
 * The app's HTTP helpers for the catalogue web API.
 */
public final class CatalogueApi {
    /**
     * The API's base URL; the system property anilist.api points it elsewhere, e.g. at a local
     * server.
     */
    public static String API = System.getProperty("anilist.api", "https://api.jikan.moe/v4/");

    private CatalogueApi() {
    }

    /**
     * The body of url, or null when it cannot be read.
     */
    public static String fetchText(String url) {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * One page of the schedule of day ("monday" ...). On failure the items are null and the
     * pagination stays on that page with no next one.
     */
    public static FetchResult fetchSchedule(String day, int page) {
        try {
            JSONObject response = new JSONObject(fetchText(API + "schedules?filter=" + day + "&page=" + page));
            JSONObject pagination = response.getJSONObject("pagination");
            Pagination info = new Pagination(pagination.optInt("current_page", page), pagination.optBoolean("has_next_page", false));
            ArrayList<MangaItem> items = new ArrayList<>();
            JSONArray data = response.getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject object = data.getJSONObject(i);
                MangaItem item = new MangaItem();
                item.name = object.optString("title");
                item.synopsis = object.isNull("synopsis") ? "" : object.optString("synopsis");
                JSONObject images = object.optJSONObject("images");
                item.imageUrl = images == null ? null : images.optJSONObject("webp").optString("large_image_url", null);
                item.link = object.optString("url");
                items.add(item);
            }
            return new FetchResult(info, items);
        } catch (Exception e) {
            return new FetchResult(new Pagination(page, false), null);
        }
    }
}
