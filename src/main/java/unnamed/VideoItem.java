/*
 * Mutable holder for one video's text metadata. Each value sits in a public field that also has a
 * getter and setter, so it can be filled either way. VideoAdapter reads the title, upload date,
 * duration and thumbnail when it binds a row. Nothing here checks or defaults a value, so any of
 * them may be null.
 */
package unnamed;

/**
 * One entry of data/videos_info.json.
 */
public class VideoItem {
    public String videoName;
    public String title;
    public String url;
    public String thumbnail;
    public String subscribeUrl;
    public String uploadDateTime;
    public String durationTime;

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getSubscribeUrl() {
        return subscribeUrl;
    }

    public void setSubscribeUrl(String subscribeUrl) {
        this.subscribeUrl = subscribeUrl;
    }

    public String getUploadDateTime() {
        return uploadDateTime;
    }

    public void setUploadDateTime(String uploadDateTime) {
        this.uploadDateTime = uploadDateTime;
    }

    public String getDurationTime() {
        return durationTime;
    }

    public void setDurationTime(String durationTime) {
        this.durationTime = durationTime;
    }
}
