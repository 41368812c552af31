package unnamed;

/* Constants read by the wallpaper grid while it builds its list of asset names. */
public final class AppConstants {
    public static int FLAG;
}
