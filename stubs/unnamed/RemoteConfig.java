// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfig (Firebase Remote Config SDK, not
// served here), under the name the app's files use: the values of the seed stubs/data/remote-config.json
// ({key: value}); fetchAndActivate completes at once (result true). Absent keys read as false, 0, "".
package unnamed;

import com.google.firebase.StubData;

import java.util.Map;

public final class RemoteConfig {
    private static RemoteConfig instance;
    private Map<String, Object> values;

    public static synchronized RemoteConfig getInstance() {
        if (instance == null) {
            instance = new RemoteConfig();
        }
        return instance;
    }

    public Task<Boolean> fetchAndActivate() {
        values = (Map<String, Object>) StubData.load("remote-config.json");
        TaskCompletionSource<Boolean> source = new TaskCompletionSource<>();
        source.setResult(Boolean.TRUE);
        return source.task;
    }

    public String getString(String key) {
        Object value = values == null ? null : values.get(key);
        return value == null ? "" : value instanceof String ? (String) value : StubData.GSON.toJson(value);
    }

    /**
     * Only "true", in any case, reads as true here, whereas Remote Config also accepts values such
     * as "1", "yes" and "on".
     */
    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(getString(key));
    }

    public long getLong(String key) {
        try {
            return (long) Double.parseDouble(getString(key));
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
