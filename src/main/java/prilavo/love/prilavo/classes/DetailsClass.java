/*
 * Holds one user's profile details as process-wide static strings, so any screen can write a value
 * through a setter and any later reader gets it back through the matching getter. No instance is
 * ever needed. Each setter overwrites the single shared value, so the last write wins for every
 * caller. All fields start as empty strings except oldestchild, which starts as null.
 */
package prilavo.love.prilavo.classes;

public class DetailsClass {

    /**
     * These fields are static and package-visible, so code in this package can also read or write
     * them directly and skip the accessors.
     */
    static String email = "";
    static String gender = "";
    static String image = "";
    /**
     * Four fields share one declaration, and each starts as its own empty string.
     */
    static String location = "",myself_summary="", profile_heading="",looking_in_partner="";
    static String languagesspoken = "";
    static String birth = "";
    static String dohave_children = "";
    static String wantmorechild = "";
    static String drink = "";
    static String education = "";
    static String marital = "";
    static String nationality = "";
    static String numberofchild = "";
    static String occupation = "";
    /**
     * Unlike the other fields this one has no initializer, so it holds null until setOldestchild
     * is called. Callers that concatenate or compare it must allow for null.
     */
    static String oldestchild;
    static String polygamy = "";
    static String profilecreator = "";
    static String religion = "";
    static String religious = "";
    static String smoke = "";
    static String youngestchild = "";

    /**
     * Returns whatever the last setLooking_in_partner call stored, or the initial empty string if
     * there has been none.
     */
    public static String getLooking_in_partner() {
        return looking_in_partner;
    }

    /**
     * Setters assign by reference and do no checks, so null or empty input is stored exactly as
     * given.
     */
    public static void setLooking_in_partner(String looking_in_partner) {
        DetailsClass.looking_in_partner = looking_in_partner;
    }


    public static String getProfile_heading() {
        return profile_heading;
    }

    public static void setProfile_heading(String profile_heading) {
        DetailsClass.profile_heading = profile_heading;
    }


    public static String getMyself_summary() {
        return myself_summary;
    }

    public static void setMyself_summary(String myself_summary) {
        DetailsClass.myself_summary = myself_summary;
    }

    public static String getLocation() {
        return location;
    }

    public static void setLocation(String location) {
        DetailsClass.location = location;
    }

    public static String getImage() {
        return image;
    }

    public static void setImage(String image) {
        DetailsClass.image = image;
    }

    public static String getGender() {
        return gender;
    }

    /**
     * Overwrites the one gender value that every caller sees; there is no per-user copy.
     */
    public static void setGender(String gender) {
        DetailsClass.gender = gender;
    }

    public static String getEmail() {
        return email;
    }

    /**
     * Stores the address as given, with no format check here.
     */
    public static void setEmail(String email) {
        DetailsClass.email = email;
    }

    public static String getLanguagesspoken() {
        return languagesspoken;
    }

    public static void setLanguagesspoken(String languagesspoken) {
        DetailsClass.languagesspoken = languagesspoken;
    }

    public static String getBirth() {
        return birth;
    }

    public static void setBirth(String birth) {
        DetailsClass.birth = birth;
    }

    public static String getDohave_children() {
        return dohave_children;
    }

    public static void setDohave_children(String dohave_children) {
        DetailsClass.dohave_children = dohave_children;
    }

    public static String getWantmorechild() {
        return wantmorechild;
    }

    public static void setWantmorechild(String wantmorechild) {
        DetailsClass.wantmorechild = wantmorechild;
    }

    public static String getDrink() {
        return drink;
    }

    public static void setDrink(String drink) {
        DetailsClass.drink = drink;
    }

    public static String getEducation() {
        return education;
    }

    public static void setEducation(String education) {
        DetailsClass.education = education;
    }

    public static String getMarital() {
        return marital;
    }

    public static void setMarital(String marital) {
        DetailsClass.marital = marital;
    }

    public static String getNationality() {
        return nationality;
    }

    public static void setNationality(String nationality) {
        DetailsClass.nationality = nationality;
    }

    /**
     * The count is held as text, so any conversion to a number happens in the caller.
     */
    public static String getNumberofchild() {
        return numberofchild;
    }

    public static void setNumberofchild(String numberofchild) {
        DetailsClass.numberofchild = numberofchild;
    }

    public static String getOccupation() {
        return occupation;
    }

    public static void setOccupation(String occupation) {
        DetailsClass.occupation = occupation;
    }

    /**
     * Returns null rather than an empty string if nothing has been set yet, because the field has
     * no initial value.
     */
    public static String getOldestchild() {
        return oldestchild;
    }

    /**
     * Once a non-null value is stored, the getter stops returning null unless null is passed back
     * in.
     */
    public static void setOldestchild(String oldestchild) {
        DetailsClass.oldestchild = oldestchild;
    }

    public static String getPolygamy() {
        return polygamy;
    }

    public static void setPolygamy(String polygamy) {
        DetailsClass.polygamy = polygamy;
    }

    public static String getProfilecreator() {
        return profilecreator;
    }

    public static void setProfilecreator(String profilecreator) {
        DetailsClass.profilecreator = profilecreator;
    }

    public static String getReligion() {
        return religion;
    }

    public static void setReligion(String religion) {
        DetailsClass.religion = religion;
    }

    public static String getReligious() {
        return religious;
    }

    public static void setReligious(String religious) {
        DetailsClass.religious = religious;
    }

    public static String getSmoke() {
        return smoke;
    }

    public static void setSmoke(String smoke) {
        DetailsClass.smoke = smoke;
    }

    public static String getYoungestchild() {
        return youngestchild;
    }

    public static void setYoungestchild(String youngestchild) {
        DetailsClass.youngestchild = youngestchild;
    }
}
