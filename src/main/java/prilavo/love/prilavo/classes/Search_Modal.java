/*
 * Holds one search result's five strings, set in the constructor and read back through one getter
 * each.
 */
package prilavo.love.prilavo.classes;

/**
 * Row of the search-by-name results.
 */
public class Search_Modal {
    String id, username, birthday, location, image;

    /**
     * The argument order is id, username, birthday, location, image; all are Strings, so the
     * compiler will not catch two that are swapped.
     */
    public Search_Modal(String id, String username, String birthday, String location, String image) {
        this.id = id;
        this.username = username;
        this.birthday = birthday;
        this.location = location;
        this.image = image;
    }

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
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
