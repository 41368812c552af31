// Stand-in for com.google.firebase.storage.StorageReference (Firebase Storage SDK, not served here),
// under the name the app's files use: a path under stubs/data/storage/; limitSize(max) is the bounded
// byte download (getBytes), failing when the file is missing or larger than max.
package unnamed;

import com.google.firebase.StubData;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public final class MediaSource {
    public final String path;

    MediaSource(String path) {
        this.path = path;
    }

    public MediaSource child(String pathString) {
        return new MediaSource(path.isEmpty() ? pathString : path + "/" + pathString);
    }

    public File file() {
        return StubData.file("storage/" + path);
    }

    public TaskImpl<byte[]> limitSize(long maxDownloadSizeBytes) {
        TaskCompletionSource<byte[]> source = new TaskCompletionSource<>();
        File file = file();
        try {
            // A missing file has length 0, passes this check and fails in readAllBytes. Every
            // failure is an IOException here, not Firebase's StorageException, and the task is
            // already complete on return.
            if (file.length() > maxDownloadSizeBytes) {
                throw new IOException("The maximum allowed buffer size was exceeded: " + path);
            }
            source.setResult(Files.readAllBytes(file.toPath()));
        } catch (IOException e) {
            source.setException(e);
        }
        return source.task;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MediaSource && ((MediaSource) o).path.equals(path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }
}
