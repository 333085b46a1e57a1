/*
 * Holds one banner entry's data: image, type, target URL, author and social links, English and
 * Russian descriptions, an application id and two string lists. Every field except il has a
 * getter, and only archives can be replaced through a setter, so any field that is never filled
 * stays null.
 */
package mcpe.minecraft.fleetwood.fleetwoodgson;

import java.util.List;

public class FleetwoodGsonBanner {

    String image;
    String type;
    String map_type;
    String url;
    String author;
    String tiktok;
    String description;
    String description_ru;
    String application_id;

    List<String> il;
    List<String> archives;

    String youtube_url;
    String telegram_url;

    public String getImage() {
        return image;
    }

    public String getType() {
        return type;
    }

    public String getMap_type() {
        return map_type;
    }

    public String getUrl() {
        return url;
    }

    public String getAuthor() {
        return author;
    }

    public String getTiktok() {
        return tiktok;
    }

    public String getDescription() {
        return description;
    }

    public String getDescription_ru() {
        return description_ru;
    }

    public String getApplication_id() {
        return application_id;
    }

    public List<String> getArchives() {
        return archives;
    }

    /**
     * Replaces the list reference itself, so a caller still holding the old list keeps it.
     */
    public void setArchives(List<String> archives) {
        this.archives = archives;
    }

    public String getYoutube_url() {
        return youtube_url;
    }

    public String getTelegram_url() {
        return telegram_url;
    }

}
