// Stand-in for the Firebase Storage default reference (Firebase Storage SDK, not served here), under
// the name the app's files use.
package unnamed;

public final class AppSources {
    public static final MediaSource defaultSource = ApiClient.getInstance().getRootReference();
}
