package modulebase.util.permission;

/**
 * Groups of runtime permissions asked for together.
 */
public class Permissions {

    /** The area picker reads the app's own area database: no runtime permission is needed. */
    public static final String[] GROUP_ADDRESS = {};
}
