/*
 * Holds one token string shared process-wide, starting empty until setToken stores one.
 */
package prilavo.love.prilavo.classes;

public class TokenClass {

   static String token = "";

    public static String getToken() {
        return token;
    }

    public static void setToken(String token) {
        TokenClass.token = token;
    }
}
