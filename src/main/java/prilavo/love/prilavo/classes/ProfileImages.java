package prilavo.love.prilavo.classes;

/**
 * One uploaded picture of a user: images is its file name under user_images.
 */
public class ProfileImages {
    String id, userid, images;

    public ProfileImages(String id, String userid, String images) {
        this.id = id;
        this.userid = userid;
        this.images = images;
    }

    public String getId() {
        return id;
    }

    public String getUserid() {
        return userid;
    }

    public String getImages() {
        return images;
    }
}
