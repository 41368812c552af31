/*
 * A plain holder for one photo search result, filled once by the constructor. Its fields stay
 * public and writable, so any holder can change them later.
 */
package unnamed;

/**
 * One Unsplash / Pixabay search result.
 */
public class PhotoItem {
    public String id;
    public String userId;
    public String name;
    public String url;
    public String thumbnailUrl;
    public String downloadUrl;
    public String downloadLocation;

    public PhotoItem(String id, String userId, String name, String url, String thumbnailUrl, String downloadUrl, String downloadLocation) {
        this.id = id;
        this.userId = userId;
        this.name = name;
        this.url = url;
        this.thumbnailUrl = thumbnailUrl;
        this.downloadUrl = downloadUrl;
        this.downloadLocation = downloadLocation;
    }

    public String getId() {
        return id;
    }

    /**
     * This returns userId, because the class keeps no separate username field.
     */
    public String getUsername() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getDownloadLocation() {
        return downloadLocation;
    }
}
