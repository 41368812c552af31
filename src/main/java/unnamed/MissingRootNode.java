/*
 * Node that stands in for a root that could not be loaded: it has the fixed name "<missing root>",
 * keeps the exception that caused it and reports the MISSING node type. Children are ChildNode
 * instances with this node as parent, and createChild always passes true for cache.
 */
package unnamed;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

public final class MissingRootNode extends AbstractNode implements FailedNode {
	public static final NodeLogger defaultLogger = new NodeLogger(8);
	public final Exception failure;

	public MissingRootNode(UUID nodeId, String parentId, Exception failure, ChildrenSettings children) {
		super("<missing root>", nodeId, parentId, children);
		this.failure = failure;
	}

	@Override
	public final Node createChild(String nodeName, NodeType nodeType, ChildrenSettings childrenSettings) {
		// The registry is read but its value is not used.
		AtomicReference registry = NodeRegistry.current;
		return newNode(nodeName, nodeType, true, childrenSettings);
	}

	@Override
	public final Exception getFailure() {
		return this.failure;
	}

	@Override
	public final NodeType getNodeType() {
		return NodeTypes.MISSING;
	}

	@Override
	public final ChildNode newNode(String nodeId, NodeType nodeType, boolean cache, ChildrenSettings childrenSettings) {
		if (cache) {
			AtomicReference registry = NodeRegistry.current;
		}

		return new ChildNode(nodeId, this, nodeType, cache, childrenSettings);
	}

}
