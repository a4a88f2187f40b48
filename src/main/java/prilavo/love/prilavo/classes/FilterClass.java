/*
 * Keeps search filter choices in static fields shared across the process, along with the last
 * Search activity and BrowseMatches fragment handed to it. The filter values come in two
 * independent sets: the plain names and the same names ending in an underscore. Each setter writes
 * only its own field, so filling one set never changes the other. Every filter field starts as an
 * empty string. The accessors do no validation or conversion, so ages and child counts stay as the
 * text callers supplied. A separate looking_for_webService string sits beside lookingfor and
 * lookingfor_ and is set and read on its own.
 */
package prilavo.love.prilavo.classes;

import prilavo.love.prilavo.activities.Search;
import prilavo.love.prilavo.fragments.BrowseMatches;

public class FilterClass {

    /**
     * Null until setSearch is called. The static field keeps the reference until the process ends
     * or the reference is replaced.
     */
    static Search search;
    /**
     * Follows the same pattern as search: null until setBrowseMatches stores a fragment.
     */
    static BrowseMatches browseMatches;
    /**
     * Independent of lookingfor and lookingfor_, so writing any one of the three leaves the other
     * two as they were.
     */
    static String looking_for_webService = "";

    /**
     * Ages are strings, so both "18" and "" are accepted, and an empty string is the starting
     * value for each.
     */
    static String minage = "", maxage = "";
    static String languagesspoken = "";
    static String birth = "";
    static String dohave_children = "";
    static String wantmorechild = "";
    static String drink = "";
    static String education = "";
    static String location = "";
    static String lookingfor = "";
    static String marital = "";
    static String nationality = "";
    static String numberofchild = "";
    static String occupation = "";
    static String oldestchild = "";
    static String polygamy = "";
    static String profilecreator = "";
    static String religion = "";
    static String religious = "";
    static String smoke = "";
    static String youngestchild = "";

    /**
     * The underscore set mirrors the plain filter fields one for one, with no counterpart for
     * looking_for_webService, and it also starts empty.
     */
    static String minage_ = "";
    static String maxage_ = "";
    static String languagesspoken_ = "";
    static String birth_ = "";
    static String dohave_children_ = "";
    static String wantmorechild_ = "";
    static String drink_ = "";
    static String education_ = "";
    static String location_ = "";
    static String lookingfor_ = "";
    static String marital_ = "";
    static String nationality_ = "";
    static String numberofchild_ = "";
    static String occupation_ = "";
    static String oldestchild_ = "";
    static String polygamy_ = "";
    static String profilecreator_ = "";
    static String religion_ = "";
    static String religious_ = "";
    static String smoke_ = "";
    static String youngestchild_ = "";

    /**
     * Reads only the underscore field; getMinage returns a separate value.
     */
    public static String getMinage_() {
        return minage_;
    }

    /**
     * Stores the value without comparing it to maxage_, so a minimum above the maximum is accepted
     * as is.
     */
    public static void setMinage_(String minage_) {
        FilterClass.minage_ = minage_;
    }

    public static String getMaxage_() {
        return maxage_;
    }

    public static void setMaxage_(String maxage_) {
        FilterClass.maxage_ = maxage_;
    }

    public static String getLanguagesspoken_() {
        return languagesspoken_;
    }

    public static void setLanguagesspoken_(String languagesspoken_) {
        FilterClass.languagesspoken_ = languagesspoken_;
    }

    public static String getBirth_() {
        return birth_;
    }

    public static void setBirth_(String birth_) {
        FilterClass.birth_ = birth_;
    }

    public static String getDohave_children_() {
        return dohave_children_;
    }

    public static void setDohave_children_(String dohave_children_) {
        FilterClass.dohave_children_ = dohave_children_;
    }

    public static String getWantmorechild_() {
        return wantmorechild_;
    }

    public static void setWantmorechild_(String wantmorechild_) {
        FilterClass.wantmorechild_ = wantmorechild_;
    }

    public static String getDrink_() {
        return drink_;
    }

    public static void setDrink_(String drink_) {
        FilterClass.drink_ = drink_;
    }

    public static String getEducation_() {
        return education_;
    }

    public static void setEducation_(String education_) {
        FilterClass.education_ = education_;
    }

    /**
     * This location belongs to the underscore filter set and is a different static field from
     * DetailsClass's location, so setting one never changes the other.
     */
    public static String getLocation_() {
        return location_;
    }

    public static void setLocation_(String location_) {
        FilterClass.location_ = location_;
    }

    public static String getLookingfor_() {
        return lookingfor_;
    }

    public static void setLookingfor_(String lookingfor_) {
        FilterClass.lookingfor_ = lookingfor_;
    }

    public static String getMarital_() {
        return marital_;
    }

    public static void setMarital_(String marital_) {
        FilterClass.marital_ = marital_;
    }

    public static String getNationality_() {
        return nationality_;
    }

    public static void setNationality_(String nationality_) {
        FilterClass.nationality_ = nationality_;
    }

    public static String getNumberofchild_() {
        return numberofchild_;
    }

    public static void setNumberofchild_(String numberofchild_) {
        FilterClass.numberofchild_ = numberofchild_;
    }

    public static String getOccupation_() {
        return occupation_;
    }

    public static void setOccupation_(String occupation_) {
        FilterClass.occupation_ = occupation_;
    }

    public static String getOldestchild_() {
        return oldestchild_;
    }

    public static void setOldestchild_(String oldestchild_) {
        FilterClass.oldestchild_ = oldestchild_;
    }

    public static String getPolygamy_() {
        return polygamy_;
    }

    public static void setPolygamy_(String polygamy_) {
        FilterClass.polygamy_ = polygamy_;
    }

    public static String getProfilecreator_() {
        return profilecreator_;
    }

    public static void setProfilecreator_(String profilecreator_) {
        FilterClass.profilecreator_ = profilecreator_;
    }

    public static String getReligion_() {
        return religion_;
    }

    public static void setReligion_(String religion_) {
        FilterClass.religion_ = religion_;
    }

    public static String getReligious_() {
        return religious_;
    }

    public static void setReligious_(String religious_) {
        FilterClass.religious_ = religious_;
    }

    public static String getSmoke_() {
        return smoke_;
    }

    public static void setSmoke_(String smoke_) {
        FilterClass.smoke_ = smoke_;
    }

    public static String getYoungestchild_() {
        return youngestchild_;
    }

    public static void setYoungestchild_(String youngestchild_) {
        FilterClass.youngestchild_ = youngestchild_;
    }

    /**
     * Returns null until setSearch has stored an activity.
     */
    public static Search getSearch() {
        return search;
    }

    /**
     * Replaces any earlier reference, so only the most recent Search is kept.
     */
    public static void setSearch(Search search) {
        FilterClass.search = search;
    }

    /**
     * Returns null until setBrowseMatches runs.
     */
    public static BrowseMatches getBrowseMatches() {
        return browseMatches;
    }

    /**
     * Only the last fragment passed in is held.
     */
    public static void setBrowseMatches(BrowseMatches browseMatches) {
        FilterClass.browseMatches = browseMatches;
    }

    /**
     * Returns an empty string until the setter is called.
     */
    public static String getLooking_for_webService() {
        return looking_for_webService;
    }

    public static void setLooking_for_webService(String looking_for_webService) {
        FilterClass.looking_for_webService = looking_for_webService;
    }

    public static String getMinage() {
        return minage;
    }

    /**
     * Takes the text as given, with no conversion to a number and no check against maxage.
     */
    public static void setMinage(String minage) {
        FilterClass.minage = minage;
    }

    public static String getMaxage() {
        return maxage;
    }

    /**
     * Also unchecked, so nothing here keeps minage at or below maxage; for example, minage "40"
     * with maxage "30" is stored without complaint.
     */
    public static void setMaxage(String maxage) {
        FilterClass.maxage = maxage;
    }

    public static String getLanguagesspoken() {
        return languagesspoken;
    }

    public static void setLanguagesspoken(String languagesspoken) {
        FilterClass.languagesspoken = languagesspoken;
    }

    public static String getBirth() {
        return birth;
    }

    public static void setBirth(String birth) {
        FilterClass.birth = birth;
    }

    public static String getDohave_children() {
        return dohave_children;
    }

    public static void setDohave_children(String dohave_children) {
        FilterClass.dohave_children = dohave_children;
    }

    public static String getWantmorechild() {
        return wantmorechild;
    }

    public static void setWantmorechild(String wantmorechild) {
        FilterClass.wantmorechild = wantmorechild;
    }

    public static String getDrink() {
        return drink;
    }

    public static void setDrink(String drink) {
        FilterClass.drink = drink;
    }

    public static String getEducation() {
        return education;
    }

    public static void setEducation(String education) {
        FilterClass.education = education;
    }

    public static String getLocation() {
        return location;
    }

    public static void setLocation(String location) {
        FilterClass.location = location;
    }

    /**
     * This is the plain-set lookingfor. lookingfor_ and looking_for_webService are two other slots
     * that are stored separately.
     */
    public static String getLookingfor() {
        return lookingfor;
    }

    public static void setLookingfor(String lookingfor) {
        FilterClass.lookingfor = lookingfor;
    }

    public static String getMarital() {
        return marital;
    }

    public static void setMarital(String marital) {
        FilterClass.marital = marital;
    }

    public static String getNationality() {
        return nationality;
    }

    public static void setNationality(String nationality) {
        FilterClass.nationality = nationality;
    }

    public static String getNumberofchild() {
        return numberofchild;
    }

    /**
     * Child counts stay as strings, so "2" and "two" are accepted alike.
     */
    public static void setNumberofchild(String numberofchild) {
        FilterClass.numberofchild = numberofchild;
    }

    public static String getOccupation() {
        return occupation;
    }

    public static void setOccupation(String occupation) {
        FilterClass.occupation = occupation;
    }

    public static String getOldestchild() {
        return oldestchild;
    }

    public static void setOldestchild(String oldestchild) {
        FilterClass.oldestchild = oldestchild;
    }

    public static String getPolygamy() {
        return polygamy;
    }

    public static void setPolygamy(String polygamy) {
        FilterClass.polygamy = polygamy;
    }

    public static String getProfilecreator() {
        return profilecreator;
    }

    public static void setProfilecreator(String profilecreator) {
        FilterClass.profilecreator = profilecreator;
    }

    public static String getReligion() {
        return religion;
    }

    public static void setReligion(String religion) {
        FilterClass.religion = religion;
    }

    public static String getReligious() {
        return religious;
    }

    public static void setReligious(String religious) {
        FilterClass.religious = religious;
    }

    public static String getSmoke() {
        return smoke;
    }

    public static void setSmoke(String smoke) {
        FilterClass.smoke = smoke;
    }

    public static String getYoungestchild() {
        return youngestchild;
    }

    /**
     * Like every setter here, this stores null if null is passed, which replaces the empty-string
     * default.
     */
    public static void setYoungestchild(String youngestchild) {
        FilterClass.youngestchild = youngestchild;
    }
}
