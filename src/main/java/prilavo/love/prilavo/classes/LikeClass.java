package prilavo.love.prilavo.classes;

/**
 * Row of the like and visit lists. Note the order: the name comes before the user id.
 */
public class LikeClass {
    String username, userid, birthday, location, image;

    public LikeClass(String username, String userid, String birthday, String location, String image) {
        this.username = username;
        this.userid = userid;
        this.birthday = birthday;
        this.location = location;
        this.image = image;
    }

    public String getUsername() {
        return username;
    }

    public String getUseris() {
        return userid;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getLocation() {
        return location;
    }

    public String getImage() {
        return image;
    }
}
