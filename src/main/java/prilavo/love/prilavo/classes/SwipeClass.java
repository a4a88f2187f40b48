package prilavo.love.prilavo.classes;

/**
 * Card of the quick match deck; age is already in years, or empty.
 */
public class SwipeClass {
    String userid, username, age, image;

    public SwipeClass(String userid, String username, String age, String image) {
        this.userid = userid;
        this.username = username;
        this.age = age;
        this.image = image;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getAge() {
        return age;
    }

    public String getImage() {
        return image;
    }
}
