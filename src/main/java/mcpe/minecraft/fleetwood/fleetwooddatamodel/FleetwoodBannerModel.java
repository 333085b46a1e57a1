/*
 * Wraps one parsed banner and fixes its banner type and map type when it is built. A NEWS banner
 * gets its map from its own fields at once; any other banner has no map until addMap parses a map
 * JSON with the stored map type. The getters pass the banner's list url, application id, YouTube
 * and Telegram links and image through unchanged, so the screen can pick the one that fits the
 * type.
 */
package mcpe.minecraft.fleetwood.fleetwooddatamodel;

import org.json.JSONObject;

import java.util.Locale;

import mcpe.minecraft.fleetwood.fleetwoodgson.FleetwoodGsonBanner;
import mcpe.minecraft.fleetwood.fleetwoodhelpers.FleetwoodJsonParseHelper;

/**
 * One banner of the carousel, read from the banner JSON. What a tap does depends on its type.
 */
public class FleetwoodBannerModel {

    public enum BannerType {
        INFO("info"),
        NEWS("news"),
        LIST("list"),
        APPLICATION("application"),
        YOUTUBE("youtube"),
        TELEGRAM("telegram");

        private final String typeStringValue;

        BannerType(String typeStringValue) {
            this.typeStringValue = typeStringValue;
        }

        public String getTypeStringValue() {
            return typeStringValue;
        }

        /** Only INFO banners carry a map of their own in the JSON. */
        public boolean isInfo() {
            return this == INFO;
        }

        /** An unknown or missing type is shown as NEWS. */
        public static BannerType getByString(String type) {
            if (type != null) {
                for (BannerType bannerType : values()) {
                    // Trimmed and case-insensitive, so " YouTube " still gives YOUTUBE.
                    if (bannerType.typeStringValue.equalsIgnoreCase(type.trim())) return bannerType;
                }
            }
            // Reached for a null type or one matching no entry, e.g. "video" gives NEWS.
            return NEWS;
        }
    }

    private final FleetwoodGsonBanner gsonBanner;
    private final BannerType bannerType;
    private final FleetwoodMapModel.MapType mapType;
    /**
     * Not final: null for a non-NEWS banner until addMap runs, and addMap replaces whatever was
     * there.
     */
    private FleetwoodMapModel map;

    public FleetwoodBannerModel(FleetwoodGsonBanner gsonBanner) {
        this.gsonBanner = gsonBanner;
        this.bannerType = BannerType.getByString(gsonBanner.getType());
        // A missing map_type gives NONE without calling getMapType.
        this.mapType = gsonBanner.getMap_type() == null
                ? FleetwoodMapModel.MapType.NONE
                : FleetwoodMapModel.MapType.Companion.getMapType(gsonBanner.getMap_type());
        // Because unknown types also become NEWS, such banners get this map too; a null image
        // becomes "" rather than null.
        if (bannerType == BannerType.NEWS) {
            // A NEWS banner opens its own description and image on the details screen.
            map = new FleetwoodMapModel(gsonBanner, getImageUrl() == null ? "" : getImageUrl());
        }
    }

    public void addMap(JSONObject mapJson) {
        // Uses the map type fixed in the constructor, which is NONE when the banner gave none.
        map = FleetwoodJsonParseHelper.parseMap(mapJson, mapType);
    }

    public BannerType getBannerType() {
        return bannerType;
    }

    public FleetwoodMapModel getMap() {
        return map;
    }

    public FleetwoodMapModel.MapType getMapType() {
        return mapType;
    }

    public String getListUrl() {
        return gsonBanner.getUrl();
    }

    public String getApplicationId() {
        return gsonBanner.getApplication_id();
    }

    public String getYoutubeUrl() {
        return gsonBanner.getYoutube_url();
    }

    public String getTelegramUrl() {
        return gsonBanner.getTelegram_url();
    }

    public String getImageUrl() {
        return gsonBanner.getImage();
    }

    public String getDisplayType() {
        // Locale.ROOT keeps the upper-casing the same on every device language, e.g. "youtube"
        // gives "YOUTUBE".
        return bannerType.getTypeStringValue().toUpperCase(Locale.ROOT);
    }
}
