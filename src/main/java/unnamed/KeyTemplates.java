/*
 * Builds shared parameter sets once, during static initialization: key size 32 with tag size 16
 * and SHA256, key size 64 with tag size 64 and SHA512, and key size 32 with tag size 16 from the
 * second builder type. Builds run in a fixed order, and any exception is reported and ends the
 * block, so every field after the failing step keeps its default null. Two middle builds produce
 * values that are not kept, but a failure in either still stops the chain.
 */
package unnamed;

public abstract class KeyTemplates {
    // Left unset when building a template fails.
    public static HmacSettings keyParams32;
    public static HmacSettings keyParams64;
    public static CmacSettings hashParams;

    static {
        HashAlgorithm hashType64 = HashAlgorithm.SHA512;
        HashAlgorithm hashType = HashAlgorithm.SHA256;
        OutputVariant variant = OutputVariant.DEFAULT;
        // The labeled block lets each catch skip all remaining steps with break setup.
        setup: {
            HmacSettings params32;
            try {
                HmacParamsBuilder builder = new HmacParamsBuilder(7);
                builder.setKeySize(32);
                builder.setTagSize(16);
                builder.variant = variant;
                builder.hashType = hashType;
                params32 = builder.build();
            } catch (Exception e) {
                ErrorReporter.report(e);
                break setup;
            }
            // Assigned only after its build succeeds, so a failure never leaves a partly built
            // value here.
            keyParams32 = params32;
            try {
                HmacParamsBuilder builder = new HmacParamsBuilder(7);
                builder.setKeySize(32);
                builder.setTagSize(32);
                builder.variant = variant;
                builder.hashType = hashType;
                builder.build();
            } catch (Exception e) {
                ErrorReporter.report(e);
                break setup;
            }
            try {
                HmacParamsBuilder builder = new HmacParamsBuilder(7);
                builder.setKeySize(64);
                builder.setTagSize(32);
                builder.variant = variant;
                builder.hashType = hashType64;
                builder.build();
            } catch (Exception e) {
                ErrorReporter.report(e);
                break setup;
            }
            HmacSettings params64;
            try {
                HmacParamsBuilder builder = new HmacParamsBuilder(7);
                builder.setKeySize(64);
                builder.setTagSize(64);
                builder.variant = variant;
                builder.hashType = hashType64;
                params64 = builder.build();
            } catch (Exception e) {
                ErrorReporter.report(e);
                break setup;
            }
            keyParams64 = params64;
            CmacSettings hashTemplate;
            try {
                // Reached only if all four earlier builds succeeded.
                CmacParamsBuilder builder = new CmacParamsBuilder(25);
                builder.setKeySize(32);
                builder.setTagSize(16);
                builder.variant = CmacVariant.DEFAULT;
                hashTemplate = builder.build();
            } catch (Exception e) {
                ErrorReporter.report(e);
                break setup;
            }
            hashParams = hashTemplate;
        }
    }
}
