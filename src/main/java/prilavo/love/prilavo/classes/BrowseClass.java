/*
 * Holds the strings of one result row, set once in the constructor and read through getters.
 */
package prilavo.love.prilavo.classes;

/**
 * Row of the browse and filter results.
 */
public class BrowseClass {
    String id, username, gender, image, birthday, location;

    /**
     * The arguments come in the order id, username, gender, image, birthday, location; all are
     * Strings, so the compiler will not catch a swapped pair.
     */
    public BrowseClass(String id, String username, String gender, String image, String birthday, String location) {
        this.id = id;
        this.username = username;
        this.gender = gender;
        this.image = image;
        this.birthday = birthday;
        this.location = location;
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

    public String getBirthday() {
        return birthday;
    }

    public String getLocation() {
        return location;
    }
}
