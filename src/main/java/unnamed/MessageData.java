/*
 * Mutable holder for one message's sender, content, links, score and delivery flags; it has no
 * methods, so callers fill and read its public fields directly.
 */
package unnamed;

import android.os.Bundle;

import java.util.List;

public final class MessageData {

    public MessageSender sender;
    public String channel;
    public Object payload;
    public Bundle extras;
    public MessageAction action;
    public List tags;
    public String body;
    public String title;
    public Double score;
    public String imageUrl;
    public String linkUrl;
    public String url;
    public boolean urgent;
    public boolean silent;
}
