// Stand-in for the UMP SDK's consent information provider (UMP consent SDK, not served here), under the
// name the app's files use.
package unnamed;

public final class ConsentInfoProvider {
    private final ConsentForm consentInformation = new ConsentForm();

    public ConsentForm get() {
        return consentInformation;
    }
}
