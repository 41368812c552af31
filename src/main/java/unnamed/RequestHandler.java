/*
 * Handler contract taking a request context and a response sink per call.
 */
package unnamed;

public interface RequestHandler extends HandlerBase {
    public abstract void handleRequest(RequestContext requestContext, ResponseSink responseSink);
}
