/*
 * Holds one catalogue item, such as a map, addon, texture, skin or news banner, and builds it from
 * a database row, a favorites record, a banner, a JSON object or plain strings. Each secondary
 * constructor turns its source into arguments for the primary constructor, and tag and version
 * lists pass through cleanSet on the way in. The accessors turn lists into comma-joined strings
 * and back, and pick fallbacks for the download URL and the displayed images. Instances order
 * themselves by the premium flag, and both the class and MapType are Serializable.
 */
package mcpe.minecraft.fleetwood.fleetwooddatamodel

import java.io.Serializable
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import mcpe.minecraft.fleetwood.R
import mcpe.minecraft.fleetwood.fleetwooddatabase.entities.FleetwoodSqlMap
import mcpe.minecraft.fleetwood.fleetwoodgson.FleetwoodGsonBanner
import mcpe.minecraft.fleetwood.fleetwoodhelpers.FleetwoodEnums.DownloadFileType
import mcpe.minecraft.fleetwood.fleetwoodhelpers.FleetwoodJsonParseHelper
import mcpe.minecraft.fleetwood.fleetwoodutils.DateUtil
import mcpe.minecraft.fleetwood.fleetwoodutils.MapsUtils

import org.json.JSONException
import org.json.JSONObject

/**
 * Most fields are var, so setters and callers can change them after construction, but dateValue is
 * not recomputed when they do.
 */
class FleetwoodMapModel(
    val name: String = "",
    var img: String = "",
    var imagesList: List<String> = emptyList(),
    var tagsList: Set<String> = emptySet(),
    var versionsList: Set<String> = emptySet(),
    val type: MapType = MapType.NONE,
    val customKey: String = "",
    var mapurl: String = "",
    var mapurlBackup: String = "",
    val author: String = "",
    var tiktok: String = "",
    val category: String = "",
    var map_data: String = "",
    var description: String = "",
    val description_ru: String = "",
    var experimental: Boolean = false,
    var premium: Boolean = false,
    var cached: Boolean = false,
    var locked: Boolean = true,
    var isFavorite: Boolean = false,
    var archivesList: List<String> = emptyList(),
    var downloadFileTypeRes: Int = DownloadFileType.MAPS.getUrlPartResId(),
) : Comparable<FleetwoodMapModel>, Serializable {

    /**
     * NEWS and NONE reuse the maps section title, so a section heading cannot tell them apart from
     * MAP.
     */
    enum class MapType(val typeString: String, val sectionTitleResId: Int) : Serializable {
        MAP("map", R.string.fleetwood_title_section1_maps),
        ADDON("addon", R.string.fleetwood_title_section1_addons),
        TEXTURE("texture", R.string.fleetwood_title_section1_textures),
        SKIN("skin", R.string.fleetwood_title_section1_skins),
        SEED("seed", R.string.fleetwood_title_section1_seeds),
        NEWS("news", R.string.fleetwood_title_section1_maps),
        NONE("", R.string.fleetwood_title_section1_maps);

        fun isNews(): Boolean = this == NEWS

        companion object {
            /**
             * Only "map", "addon", "texture" and "skin", in any case, resolve here. Every other
             * string, including "seed", "news" and "", gives NONE, so this lookup never throws.
             */
            fun getMapType(mapTypeString: String): MapType = when (mapTypeString.lowercase(Locale.US)) {
                MAP.typeString -> MAP
                ADDON.typeString -> ADDON
                TEXTURE.typeString -> TEXTURE
                SKIN.typeString -> SKIN
                else -> NONE
            }
        }
    }

    /**
     * Parsed once, during construction, from the map_data passed in, so a later setData leaves it
     * unchanged.
     */
    val dateValue: Date? = DateUtil.parseDate(map_data)

    /**
     * Sets mapurl to a fixed built-in value. description_ru, the lists and the flags keep their
     * defaults, so locked is true.
     */
    constructor(
        name: String,
        img: String,
        category: String,
        description: String,
        author: String,
        tiktok: String,
    ) : this(
        name = name,
        img = img,
        mapurl = "https://files.example/s/map.zip?dl=1",
        author = author,
        tiktok = tiktok,
        category = category,
        description = description,
    )

    /**
     * Each null argument becomes "". The one description argument fills both description and
     * description_ru.
     */
    constructor(
        name: String?,
        img: String?,
        category: String?,
        description: String?,
        mapurl: String?,
        author: String?,
        tiktok: String?,
    ) : this(
        name = name.orEmpty(),
        img = img.orEmpty(),
        mapurl = mapurl.orEmpty(),
        author = author.orEmpty(),
        tiktok = tiktok.orEmpty(),
        category = category.orEmpty(),
        description = description.orEmpty(),
        description_ru = description.orEmpty(),
    )

    /**
     * The database row keeps tags and versions as JSON string lists, which are parsed and then
     * cleaned. cached is not taken from the row and stays false.
     */
    constructor(
        sqlEntry: FleetwoodSqlMap,
        downloadFileType: DownloadFileType,
    ) : this(
        name = sqlEntry.getName(),
        img = sqlEntry.getImageurl(),
        imagesList = sqlEntry.imagesList(),
        tagsList = cleanSet(MapsUtils.parseJsonListOfStrings(sqlEntry.getTagsListString())),
        versionsList = cleanSet(MapsUtils.parseJsonListOfStrings(sqlEntry.getVersionsListString())),
        type = sqlEntry.getType(),
        customKey = sqlEntry.getCustomKey(),
        mapurl = sqlEntry.getMapurl(),
        mapurlBackup = sqlEntry.getBackupMapurl(),
        author = sqlEntry.getAuthor(),
        tiktok = sqlEntry.getTiktok(),
        category = sqlEntry.getCategory(),
        map_data = sqlEntry.getData(),
        description = sqlEntry.getDescription(),
        experimental = sqlEntry.isExperimental(),
        premium = sqlEntry.isPremium(),
        locked = sqlEntry.isLocked(),
        isFavorite = sqlEntry.isFavorite,
        archivesList = sqlEntry.archivesList(),
        downloadFileTypeRes = downloadFileType.getUrlPartResId(),
    )

    /**
     * Builds a NEWS item with an empty name and URLs. A null banner gives empty descriptions
     * instead of failing.
     */
    constructor(gsonBanner: FleetwoodGsonBanner?, imageurl: String) : this(
        img = imageurl,
        type = MapType.NEWS,
        description = gsonBanner?.getDescription().orEmpty(),
        description_ru = gsonBanner?.getDescription_ru().orEmpty(),
    )

    /**
     * Versions arrive as one comma-separated string, so "1.19, 1.20" becomes {"1.19", "1.20"}
     * after trimming. The type goes through MapType.getMapType, so an unknown type becomes NONE.
     * mapurlBackup, customKey and premium keep their defaults.
     */
    constructor(item: FleetwoodUnifiedFavoriteItem) : this(
        name = item.getName(),
        img = item.getImageUrl(),
        imagesList = item.imageList,
        tagsList = cleanSet(item.tagsList),
        versionsList = cleanSet(item.getVersions().split(",")),
        type = MapType.getMapType(item.getType().lowercase(Locale.ROOT)),
        mapurl = item.getMapUrl(),
        author = item.getAuthor(),
        tiktok = item.getTiktokUrl(),
        category = item.getCategory(),
        map_data = item.getDate(),
        description = item.getDescription(),
        experimental = item.isExperimental(),
        isFavorite = item.isFavorite(),
        archivesList = item.getArchiveList(),
    )

    /**
     * getString throws JSONException if name, image_url, map_url, map_url_backup, category,
     * map_data or description is missing. The other keys fall back to defaults. The flags count as
     * true only when their value is 1, and a missing "locked" reads as 1, so such an item is
     * locked.
     */
    @Throws(JSONException::class)
    constructor(
        jsonObject: JSONObject,
        mapType: MapType,
        downloadFileType: DownloadFileType,
    ) : this(
        name = jsonObject.getString("name"),
        img = jsonObject.getString("image_url"),
        imagesList = FleetwoodJsonParseHelper.parseListIn2Variants(
            jsonObject,
            "FIELD_IMAGE_LIST",
            "FIELD_IMAGE_LIST_CONCAT",
        ),
        tagsList = cleanSet(
            FleetwoodJsonParseHelper.parseListOfStringFromJson(
                jsonObject,
                "FIELD_TAGS_LIST",
            ),
        ),
        versionsList = cleanSet(
            FleetwoodJsonParseHelper.parseListOfStringFromJson(
                jsonObject,
                "FIELD_VERSIONS_LIST",
            ),
        ),
        type = mapType,
        customKey = "",
        mapurl = jsonObject.getString("map_url"),
        mapurlBackup = jsonObject.getString("map_url_backup"),
        author = jsonObject.authorOf(),
        tiktok = jsonObject.optString("tiktok", "No tiktok"),
        category = jsonObject.getString("category"),
        map_data = jsonObject.getString("map_data"),
        description = jsonObject.getString("description"),
        description_ru = jsonObject.optString("description_ru", ""),
        experimental = jsonObject.optInt("experimental", 0) == 1,
        premium = jsonObject.optInt("premium", 0) == 1,
        cached = false,
        locked = jsonObject.optInt("locked", 1) == 1,
        isFavorite = jsonObject.optInt("is_favorite", 0) == 1,
        archivesList = FleetwoodJsonParseHelper.parseListIn2Variants(
            jsonObject,
            "FIELD_ARCHIVE_LIST",
            "FIELD_ARCHIVE_LIST_CONCAT",
        ),
        downloadFileTypeRes = downloadFileType.getUrlPartResId(),
    )

    fun getImage(): String = img

    fun setImage(newImage: String) {
        img = newImage
    }

    /**
     * Joins with ", ", so an entry that itself contains ", " would split into two entries when
     * read back through setScr.
     */
    fun getScr(): String = imagesList.joinToString(separator = ", ")

    fun setScr(newScr: String) {
        // Splits on the same ", " that getScr joins with. An empty string gives an empty list.
        imagesList = if (newScr.isEmpty()) emptyList() else newScr.split(", ")
    }

    fun getV(): String = versionsList.joinToString(separator = ", ")

    fun setV(newVersions: String) {
        // The split is on "," alone, but cleanSet trims each part, so the ", " output of getV
        // reads back unchanged. Duplicates collapse, so "a, a ,b" gives {a, b}.
        versionsList = cleanSet(newVersions.split(","))
    }

    fun getUrl(): String = mapurl

    fun setUrl(newUrl: String) {
        mapurl = newUrl
    }

    fun getUrlBackup(): String = mapurlBackup

    fun setUrlBackup(newUrlBackup: String) {
        mapurlBackup = newUrlBackup
    }

    fun getData(): String = map_data

    fun setData(newData: String) {
        map_data = newData
    }

    fun getMapData(): String = map_data

    fun isLocked(): Boolean = locked

    fun isCached(): Boolean = cached

    fun isPremium(): Boolean = premium

    fun isExperimental(): Boolean = experimental

    /**
     * Only the resource id is stored, and this maps it back to the enum on every call.
     */
    fun getDownloadFileType(): DownloadFileType = DownloadFileType.getByResId(downloadFileTypeRes)

    /**
     * A mapurl that is empty or only whitespace falls back to mapurlBackup, even if that is empty
     * too.
     */
    fun getDownloadUrl(): String = if (mapurl.isBlank()) mapurlBackup else mapurl

    /**
     * Among the secondary constructors, only the database one can set a non-empty customKey.
     */
    fun isCustomKey(): Boolean = customKey.isNotEmpty()

    /**
     * With no gallery images, the single main image is shown, so the result is never empty, though
     * its one entry may be "".
     */
    fun getImagesListForDisplay(): List<String> = if (imagesList.isEmpty()) listOf(img) else imagesList

    fun getDateAsTimestamp(): Long {
        // Uses the two-digit-year pattern, so "05.03.21" parses to midnight of 5 March 2021 in the
        // default time zone.
        val simpleDateFormat = SimpleDateFormat("dd.MM.yy", Locale.getDefault())
        return try {
            simpleDateFormat.parse(map_data)?.time ?: 0L
        } catch (_: ParseException) {
            0L
        }
    }

    /**
     * A premium item sorts after a non-premium one, and all other pairs count as equal. A stable
     * sort of [premium A, free B, free C] gives [B, C, A].
     */
    override fun compareTo(other: FleetwoodMapModel): Int = when {
        premium && !other.premium -> 1
        !premium && other.premium -> -1
        else -> 0
    }

    /**
     * Every word must appear in the name or the description, ignoring case. An empty array matches
     * every item, and so does an empty word.
     */
    fun appliesToFilters(searchList: Array<String>): Boolean = searchList.all { word ->
        name.contains(word, ignoreCase = true) || description.contains(word, ignoreCase = true)
    }

    private fun inferDftFromMapType(t: MapType): DownloadFileType = when (t) {
        MapType.MAP -> DownloadFileType.MAPS
        MapType.ADDON -> DownloadFileType.ADDONS
        MapType.TEXTURE -> DownloadFileType.TEXTURES
        MapType.SKIN -> DownloadFileType.SKINS
        else -> DownloadFileType.MAPS
    }

    companion object {
        /**
         * Unlike MapType.getMapType, this one throws IllegalArgumentException for any string other
         * than the four known types, including "seed", "news" and "".
         */
        fun getMapType(mapTypeString: String): MapType = when (mapTypeString.lowercase(Locale.US)) {
            MapType.MAP.typeString -> MapType.MAP
            MapType.ADDON.typeString -> MapType.ADDON
            MapType.TEXTURE.typeString -> MapType.TEXTURE
            MapType.SKIN.typeString -> MapType.SKIN
            else -> throw IllegalArgumentException("Unsupported map type: $mapTypeString")
        }

        // Trims every entry and drops empty ones, keeping first-seen order.
        private fun cleanSet(values: Iterable<String>): Set<String> =
            values.asSequence()
                .map(String::trim)
                .filter(String::isNotEmpty)
                .toSet()

        /**
         * An author key that is missing, empty or only whitespace gives "Unknown Author".
         */
        private fun JSONObject.authorOf(): String =
            if (optString("author").isNotBlank()) optString("author") else "Unknown Author"
    }
}
