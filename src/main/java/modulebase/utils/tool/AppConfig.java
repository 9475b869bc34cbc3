package modulebase.utils.tool;

/**
 * The hospital the user picked on the home page; requests that need one send it.
 */
public class AppConfig {

    public static String hospitalId;
}
