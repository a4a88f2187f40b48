/*
 * Holds the nine strings of one message row, set once by the constructor. Getters read back all of
 * them except id and createddate, and getBday returns birthday.
 */
package prilavo.love.prilavo.classes;

/**
 * Row of the received and sent message lists.
 */
public class SentClass {
    String id, username, msg, profilepic, to, from, createddate, location, birthday;

    /**
     * Takes nine String arguments in a fixed order: id, username, msg, profilepic, to, from,
     * createddate, location, birthday. A swap between any two still compiles.
     */
    public SentClass(String id, String username, String msg, String profilepic, String to, String from, String createddate, String location, String birthday) {
        this.id = id;
        this.username = username;
        this.msg = msg;
        this.profilepic = profilepic;
        this.to = to;
        this.from = from;
        this.createddate = createddate;
        this.location = location;
        this.birthday = birthday;
    }

    public String getUsername() {
        return username;
    }

    public String getMsg() {
        return msg;
    }

    public String getProfilepic() {
        return profilepic;
    }

    public String getTo() {
        return to;
    }

    public String getFrom() {
        return from;
    }

    public String getLocation() {
        return location;
    }

    public String getBday() {
        return birthday;
    }
}
