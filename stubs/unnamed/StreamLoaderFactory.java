// Stand-in for FirebaseUI Storage's FirebaseImageLoader.Factory (not served here), under the name the
// app's files use: lets Glide load a MediaSource (storage reference) as an InputStream of its file.
package unnamed;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class StreamLoaderFactory implements ModelLoaderFactory<MediaSource, InputStream> {
    public final int kind;

    public StreamLoaderFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public ModelLoader<MediaSource, InputStream> build(MultiModelLoaderFactory multiFactory) {
        return new ModelLoader<MediaSource, InputStream>() {
            @Override
            public LoadData<InputStream> buildLoadData(MediaSource model, int width, int height, Options options) {
                return new LoadData<>(new ObjectKey(model), new Fetcher(model));
            }

            @Override
            public boolean handles(MediaSource model) {
                return true;
            }
        };
    }

    @Override
    public void teardown() {
    }

    private static final class Fetcher implements DataFetcher<InputStream> {
        private final MediaSource source;
        private InputStream stream;

        Fetcher(MediaSource source) {
            this.source = source;
        }

        /**
         * Opens a file on disk in this stub, unlike FirebaseUI's loader, which downloads the
         * object through a Firebase Storage stream task.
         */
        @Override
        public void loadData(Priority priority, DataCallback<? super InputStream> callback) {
            try {
                stream = new FileInputStream(source.file());
                callback.onDataReady(stream);
            } catch (IOException e) {
                callback.onLoadFailed(e);
            }
        }

        @Override
        public void cleanup() {
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException ignored) {
                // nothing to release
            }
        }

        /**
         * Does nothing in this stub, while FirebaseUI's fetcher cancels its download task if it is
         * still running.
         */
        @Override
        public void cancel() {
        }

        @Override
        public Class<InputStream> getDataClass() {
            return InputStream.class;
        }

        @Override
        public DataSource getDataSource() {
            return DataSource.REMOTE;
        }
    }
}
