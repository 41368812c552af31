/*
 * Checks an ad response before handing back a result future. The kind set at construction decides
 * how strict the check is, and on success apply returns the stored future unchanged rather than
 * anything built from the response.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

public final class AdResponseChecker implements ResponseMapper {
    public final int kind;
    public final ResultFuture future;

    public AdResponseChecker(ResultFuture future, int kind) {
        this.kind = kind;
        this.future = future;
    }

    @Override
    public final ListenableFuture apply(Object response) throws ResponseException {
        int kind = this.kind;
        ResultFuture resultFuture = this.future;
        AdResponse adResponse = (AdResponse) response;
        // Kind 0 only needs a non-null response, while every other kind also needs a video view; a
        // failed check throws instead of returning.
        switch (kind) {
            case 0:
                if (adResponse != null) {
                    return resultFuture;
                }
                throw new ResponseException("Retrieve Web View from image ad response failed.", 1);
            default:
                if (adResponse == null || adResponse.getVideoView() == null) {
                    throw new ResponseException("Retrieve video view in html5 ad response failed.", 1);
                }
                return resultFuture;
        }
    }
}
