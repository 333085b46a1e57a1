/*
 * A mutable holder for one favorite entry: its id, name, category, images, date, versions, map and
 * TikTok links, tags, description, two flags, author, type and archive list. The constructor fills
 * every field at once and each setter replaces a single field. Getters return the fields as
 * stored, except the three list getters, which hand back a fresh empty list when their field is
 * null so callers can iterate without a null check.
 */
package mcpe.minecraft.fleetwood.fleetwooddatamodel;

import java.util.ArrayList;
import java.util.List;

public class FleetwoodUnifiedFavoriteItem {

    private long id;
    private String name;
    private String category;

    private String imageUrl;
    private List<String> imageList;

    private String date;
    private String versions;
    private String mapUrl;
    private String tiktokUrl;

    private List<String> tagsList;
    private String description;

    /**
     * The boolean fields keep the "is" prefix, so their accessors are
     * isExperimental()/isFavorite() and setExperimental()/setFavorite().
     */
    private boolean isExperimental;
    private boolean isFavorite;

    private String author;
    private String type;
    private List<String> archiveList;


    /**
     * Four String parameters sit in a row (date, versions, mapUrl, tiktokUrl), so swapping two of
     * them still compiles and silently stores values in the wrong fields. Note also that
     * archiveList comes before type here, the reverse of the field order.
     */
    public FleetwoodUnifiedFavoriteItem(long id,
                                        String name,
                                        String category,
                                        String imageUrl,
                                        List<String> imageList,
                                        String date,
                                        String versions,
                                        String mapUrl,
                                        String tiktokUrl,
                                        List<String> tagsList,
                                        String description,
                                        boolean isExperimental,
                                        boolean isFavorite,
                                        String author,
                                        List<String> archiveList,
                                        String type) {
        this.id = id;
        this.name = name;
        this.category = category;

        this.imageUrl = imageUrl;
        // The list reference is stored as given, not copied, so later changes the caller makes to
        // its list show up in this item (the same holds for tagsList and archiveList).
        this.imageList = imageList;

        this.date = date;
        this.versions = versions;
        this.mapUrl = mapUrl;
        this.tiktokUrl = tiktokUrl;

        this.tagsList = tagsList;
        this.description = description;

        this.isExperimental = isExperimental;
        this.isFavorite = isFavorite;

        this.author = author;
        this.type = type;

        this.archiveList = archiveList;
    }

    /* ===================== Getters ===================== */

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public List<String> getImageList() {
        // When the field is null the new empty list is not stored, so adding to it leaves the item
        // unchanged; use setImageList instead. When the field is set, the stored list itself is
        // returned and edits to it do change the item.
        if (imageList == null) return new ArrayList<>();
        return imageList;
    }

    public List<String> getArchiveList() {
        // Same null rule as getImageList: an empty list that is not kept, otherwise the live
        // stored list.
        if (archiveList == null) return new ArrayList<>();
        return archiveList;
    }

    public String getDate() {
        return date;
    }

    public String getVersions() {
        return versions;
    }

    public String getTiktokUrl() {
        return tiktokUrl;
    }

    public String getMapUrl() {
        return mapUrl;
    }

    public String getType() {
        return type;
    }

    public String getAuthor() {
        return author;
    }

    public List<String> getTagsList() {
        // Never returns null, so a caller's own null check on this result always passes; a null
        // field comes back as a detached empty list.
        if (tagsList == null) return new ArrayList<>();
        return tagsList;
    }

    public String getDescription() {
        return description;
    }

    public boolean isExperimental() {
        return isExperimental;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    /* ===================== Setters ===================== */

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public void setArchiveList(List<String> archiveList) {
        this.archiveList = archiveList;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setVersions(String versions) {
        this.versions = versions;
    }

    public void setMapUrl(String mapUrl) {
        this.mapUrl = mapUrl;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setTagsList(List<String> tagsList) {
        this.tagsList = tagsList;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * No "this." is needed because the parameter name differs from the field name.
     */
    public void setExperimental(boolean experimental) {
        isExperimental = experimental;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTiktokUrl(String tiktokUrl) {
        this.tiktokUrl = tiktokUrl;
    }
}
