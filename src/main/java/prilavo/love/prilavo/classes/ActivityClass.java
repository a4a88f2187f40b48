package prilavo.love.prilavo.classes;

/**
 * Row of the activity list: a user who liked or visited me.
 */
public class ActivityClass {
    String id, username, image;

    public ActivityClass(String id, String username, String image) {
        this.id = id;
        this.username = username;
        this.image = image;
    }

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getImage() {
        return image;
    }
}
