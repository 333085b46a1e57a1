/*
 * Turns JSON catalog entries into FleetwoodMapModel and FleetwoodBannerModel objects. parseMap
 * reads required fields with getString/getInt and optional ones with defaults, and builds string
 * lists through parseListIn2Variants. That method tries a field as a list or comma string and,
 * when that gives nothing, falls back to a second field parsed as a concatenated string.
 * parseBanner maps the whole object with Gson and, for info banners, attaches the nested map
 * object.
 */
package mcpe.minecraft.fleetwood.fleetwoodhelpers;

import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import mcpe.minecraft.fleetwood.fleetwooddatamodel.FleetwoodBannerModel;
import mcpe.minecraft.fleetwood.fleetwooddatamodel.FleetwoodMapModel;
import mcpe.minecraft.fleetwood.fleetwoodgson.FleetwoodGsonBanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FleetwoodJsonParseHelper {

    // Ключи полей JSON
    private static final String name            = "name";
    private static final String description_ru  = "description_ru";
    /**
     * Public so other code can read the same nested-map key that parseBanner reads.
     */
    public static final String  FIELD_MAP       = "map";
    private static final String map_data        = "data";
    private static final String map_url         = "url";
    private static final String map_url_backup  = "url_b";
    private static final String description     = "description";
    private static final String author          = "author";
    private static final String tiktok          = "tiktok";
    /**
     * Images come from this list field, or from the comma-joined field below when the list gives
     * nothing.
     */
    private static final String FIELD_IMAGE_LIST           = "il";
    private static final String FIELD_IMAGE_LIST_CONCAT    = "scr";
    private static final String FIELD_VERSIONS_LIST        = "v";
    private static final String image_url                  = "image";
    private static final String FIELD_ARCHIVE_LIST         = "archives";
    /**
     * Both archive keys name the same field, so the fallback re-reads that field with the
     * concatenated-string parser.
     */
    private static final String FIELD_ARCHIVE_LIST_CONCAT  = "archives"; //concat
    private static final String FIELD_TAGS_LIST            = "tags";
    private static final String is_favorite                = "is_favorite";
    private static final String category                   = "category";
    private static final String  experimental              = "experimental";
    /**
     * The premium flag is a required integer; parseMap compares it to 1 and passes the result as
     * two separate constructor arguments.
     */
    private static final String premium                    = "p";
 /*
 ---------------- ---------------- -----------------
                  PARSE METHODS
 ---------------- ---------------- -----------------
  */

    /**
     * Парсит с двух вариантов
     */
    public static List<String> parseListIn2Variants (JSONObject jsonObject, String fieldNameA, String fieldNameB) {
        // A missing field, an unexpected type or an empty list all give size 0 and lead to the
        // second field.
        List<String> results = parseListOfStringFromJson(jsonObject, fieldNameA);
        if (results.size() > 0)
            return results;
        // The Kotlin helper splits fieldNameB's value on ",".
        return FleetwoodJsonParseHelperKt.Companion.parseConcatListOfStringFromJson(jsonObject, fieldNameB, ",");
    }

    public static List<String> parseListOfStringFromJson(JSONObject json, String field) {
        // The result is never null; every failure path returns this list, empty or partly filled.
        List<String> results = new ArrayList<>();

        try {
            if (json.has(field)) {
                // A JSON null comes back as JSONObject.NULL, which matches neither branch, so it
                // yields an empty list with a warning.
                Object fieldValue = json.get(field); // Получаем значение как Object
                Log.d("JsonParse", "Parsing field: " + field + ", Value: " + fieldValue);

                if (fieldValue instanceof String) {
                    Log.d("JsonParse", "Field is a string. Splitting by commas.");
                    // Spaces around commas are removed first, e.g. " a , b,c " becomes "a,b,c"
                    // before the comma split.
                    String listString = ((String) fieldValue).replaceAll("\\s*,\\s*", ",").trim();
                    Log.d("JsonParse", "Cleaned string: " + listString);
                    results.addAll(FleetwoodStringHelperKt.Companion.parseListOfStringsSeparatedByComma(listString));
                    Log.d("JsonParse", "Parsed string list: " + results);
                    return results;
                } else if (fieldValue instanceof JSONArray) {
                    Log.d("JsonParse", "Field is a JSON array.");
                    JSONArray jsonArray = (JSONArray) fieldValue;
                    // Array elements are trimmed, and an element that fails is logged and skipped,
                    // so one bad entry does not drop the rest.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            String item = jsonArray.getString(i).trim();
                            Log.d("JsonParse", "Array item at index " + i + ": " + item);
                            results.add(item);
                        } catch (JSONException e) {
                            Log.e("JsonParse", "Error parsing array item at index " + i, e);
                        }
                    }
                    Log.d("JsonParse", "Parsed array list: " + results);
                } else {
                    Log.w("JsonParse", "Field is neither a string nor array. Unexpected type: " + fieldValue.getClass().getName());
                }
            } else {
                Log.w("JsonParse", "Field " + field + " not found in JSON.");
            }
        } catch (JSONException e) {
            Log.e("JsonParse", "Error parsing field: " + field, e);
        }

        Log.d("JsonParse", "Final parsed result: " + results);
        return results;
    }

    public static FleetwoodMapModel parseMap(JSONObject jsonObject, FleetwoodMapModel.MapType mapType){
        // A null object gives a null model without an exception.
        if (jsonObject == null)
            return null;
        FleetwoodMapModel mapModel = null;

        try {
            // Any missing required key (name, image, url, url_b, category, data, description or p)
            // throws JSONException, and the method then returns null instead of a partial model.
            mapModel = new FleetwoodMapModel(
                    jsonObject.getString(name),
                    jsonObject.getString(image_url),
                    parseListIn2Variants                (jsonObject, FIELD_IMAGE_LIST, FIELD_IMAGE_LIST_CONCAT),
                    new HashSet(parseListOfStringFromJson(jsonObject, FIELD_TAGS_LIST)),
                    new HashSet(parseListOfStringFromJson(jsonObject, FIELD_VERSIONS_LIST)),
                    mapType,
                    "",
                    jsonObject.getString(map_url),
                    jsonObject.getString(map_url_backup),
                    jsonObject.optString(author,    "Unknown Author"),
                    jsonObject.optString(tiktok,    "No TikTok"),
                    jsonObject.getString(category),
                    jsonObject.getString(map_data),
                    jsonObject.getString(description),
                    "",
                    jsonObject.optInt(experimental,0) == 1,
                    jsonObject.getInt(premium) == 1,
                    false,
                    jsonObject.getInt(premium) == 1,
                    jsonObject.optInt(is_favorite, 0) == 1,
                    parseListIn2Variants(jsonObject, FIELD_ARCHIVE_LIST, FIELD_ARCHIVE_LIST_CONCAT),
                    FleetwoodEnums.DownloadFileType.MAPS.getUrlPartResId()
            );
        } catch (JSONException e) {
            // The failure is only printed; callers see it as a null return.
            e.printStackTrace();
        }

        return mapModel;
    }

    public static FleetwoodBannerModel parseBanner(JSONObject jsonObject){
        // Gson maps the whole JSON text onto FleetwoodGsonBanner before the model wraps it.
        Gson gson = new Gson();
        FleetwoodBannerModel bannerModel = new FleetwoodBannerModel(gson.fromJson(jsonObject.toString(), FleetwoodGsonBanner.class));
        // Only info banners need the nested map; other types are returned without it.
        if (bannerModel.getBannerType().isInfo()) {
            try {

                // The nested value must be a JSON object under the "map" key, or this throws.
                bannerModel.addMap(jsonObject.getJSONObject(FIELD_MAP));

            } catch (JSONException e) {
                e.printStackTrace();
                // An info banner without a readable map object is dropped as a whole, returning
                // null rather than a banner with no map.
                return null;
            }
        }
        return bannerModel;
    }
}
