/*
 * Holds one shared constant: the root web address for API requests.
 */
package unnamed;

public class ApiConstants {
    public static final String baseUrl = "https://www.wanandroid.com/";

}
