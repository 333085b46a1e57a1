/*
 * Holds one maps-table row as plain fields, built either empty with defaults or from a
 * FleetwoodMapModel. The model's four string lists become JSON array text when the row is built.
 * imagesList and archivesList parse two of them back through MapsUtils; the rest of the class is
 * getters and setters. hasChanged compares two rows field by field to tell whether they differ in
 * the compared fields.
 */
package mcpe.minecraft.fleetwood.fleetwooddatabase.entities;

import org.json.JSONArray;

import java.util.List;
import java.util.Objects;

import mcpe.minecraft.fleetwood.fleetwooddatamodel.FleetwoodMapModel;
import mcpe.minecraft.fleetwood.fleetwoodutils.MapsUtils;

/**
 * One stored row of a maps table. The lists (images, tags, versions, archives) are kept as JSON
 * array strings.
 */
public class FleetwoodSqlMap {

    /**
     * Stays 0 unless set through setId; no constructor assigns it.
     */
    private long id;
    /**
     * String fields start empty and the list fields start as an empty JSON array, so a row from
     * the no-argument constructor holds no null until a setter puts one there.
     */
    private String name = "";
    private String author = "";
    private String tiktok = "";
    private String category = "";
    private String customKey = "";
    private String imageurl = "";
    private String imagesListString = "[]";
    private String mapurl = "";
    private String backupMapurl = "";
    private String data = "";
    private String description = "";
    private String tagsListString = "[]";
    private String versionsListString = "[]";
    private String archivesListString = "[]";
    private FleetwoodMapModel.MapType type = FleetwoodMapModel.MapType.NONE;
    private boolean experimental;
    private boolean premium;
    private boolean locked;
    private boolean favorite;

    public FleetwoodSqlMap() {
    }

    public FleetwoodSqlMap(FleetwoodMapModel model) {
        // The key defaults to the model's own custom key; the two-argument form lets the caller
        // store a different one.
        this(model, model.getCustomKey());
    }

    public FleetwoodSqlMap(FleetwoodMapModel model, String customKey) {
        this.name = model.getName();
        this.author = model.getAuthor();
        this.tiktok = model.getTiktok();
        this.category = model.getCategory();
        this.customKey = customKey;
        this.imageurl = model.getImage();
        // JSONArray copies the list into text in list order, so a model with images a and b stores
        // ["a","b"].
        this.imagesListString = new JSONArray(model.getImagesList()).toString();
        this.mapurl = model.getMapurl();
        this.backupMapurl = model.getMapurlBackup();
        this.data = model.getData();
        this.description = model.getDescription();
        this.tagsListString = new JSONArray(model.getTagsList()).toString();
        this.versionsListString = new JSONArray(model.getVersionsList()).toString();
        this.archivesListString = new JSONArray(model.getArchivesList()).toString();
        this.type = model.getType();
        this.experimental = model.isExperimental();
        this.premium = model.isPremium();
        this.locked = model.isLocked();
        this.favorite = model.isFavorite();
    }

    /** true when a field that comes from the server differs from the other row */
    public boolean hasChanged(FleetwoodSqlMap other) {
        // Lists are compared as their JSON text, so the same tags in another order, ["a","b"]
        // against ["b","a"], count as a change. Objects.equals treats two nulls as equal.
        // customKey, archivesListString, locked and favorite are not compared, so rows that differ
        // only in those return false.
        return !Objects.equals(name, other.name)
                || !Objects.equals(author, other.author)
                || !Objects.equals(tiktok, other.tiktok)
                || !Objects.equals(category, other.category)
                || !Objects.equals(imageurl, other.imageurl)
                || !Objects.equals(imagesListString, other.imagesListString)
                || !Objects.equals(mapurl, other.mapurl)
                || !Objects.equals(backupMapurl, other.backupMapurl)
                || !Objects.equals(data, other.data)
                || !Objects.equals(description, other.description)
                || !Objects.equals(tagsListString, other.tagsListString)
                || !Objects.equals(versionsListString, other.versionsListString)
                || type != other.type
                || experimental != other.experimental
                || premium != other.premium;
    }

    public List<String> imagesList() {
        // Parsed anew on every call from the stored text; no parsed list is cached.
        return MapsUtils.parseJsonListOfStrings(imagesListString);
    }

    public List<String> archivesList() {
        return MapsUtils.parseJsonListOfStrings(archivesListString);
    }

    /**
     * Setters store exactly what they are given, including null, which the Objects.equals checks
     * in hasChanged tolerate.
     */
    public long getId() { return id; }
    public void setId(long id) { this.id = id; }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public String getAuthor() { return author; }
    public void setAuthor(String author) { this.author = author; }

    public String getTiktok() { return tiktok; }
    public void setTiktok(String tiktok) { this.tiktok = tiktok; }

    public String getCategory() { return category; }
    public void setCategory(String category) { this.category = category; }

    public String getCustomKey() { return customKey; }
    public void setCustomKey(String customKey) { this.customKey = customKey; }

    public String getImageurl() { return imageurl; }
    public void setImageurl(String imageurl) { this.imageurl = imageurl; }

    public String getImagesListString() { return imagesListString; }
    public void setImagesListString(String imagesListString) { this.imagesListString = imagesListString; }

    public String getMapurl() { return mapurl; }
    public void setMapurl(String mapurl) { this.mapurl = mapurl; }

    public String getBackupMapurl() { return backupMapurl; }
    public void setBackupMapurl(String backupMapurl) { this.backupMapurl = backupMapurl; }

    public String getData() { return data; }
    public void setData(String data) { this.data = data; }

    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }

    public String getTagsListString() { return tagsListString; }
    public void setTagsListString(String tagsListString) { this.tagsListString = tagsListString; }

    public String getVersionsListString() { return versionsListString; }
    public void setVersionsListString(String versionsListString) { this.versionsListString = versionsListString; }

    /**
     * hasChanged compares type by identity, which is enough for an enum.
     */
    public FleetwoodMapModel.MapType getType() { return type; }
    public void setType(FleetwoodMapModel.MapType type) { this.type = type; }

    public boolean isExperimental() { return experimental; }
    public void setExperimental(boolean experimental) { this.experimental = experimental; }

    public boolean isPremium() { return premium; }
    public void setPremium(boolean premium) { this.premium = premium; }

    public boolean isLocked() { return locked; }
    public void setLocked(boolean locked) { this.locked = locked; }

    public boolean isFavorite() { return favorite; }
    public void setFavorite(boolean favorite) { this.favorite = favorite; }
}
