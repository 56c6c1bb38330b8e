package obfuscated;

import androidx.collection.SimpleArrayMap;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Topological sort: a node is added to sorted only after every node it points to.
 */
public final class DependencyGraph<T> {
    public final ObjectPool<ArrayList<T>> pool = new ObjectPool<>(10);
    public final SimpleArrayMap<T, ArrayList<T>> dependencies = new SimpleArrayMap<>();
    public final ArrayList<T> sorted = new ArrayList<>();
    public final HashSet<T> visiting = new HashSet<>();

    /**
     * Adding a node twice keeps its existing edge list instead of resetting it to null.
     */
    public void addNode(T node) {
        if (dependencies.indexOfKey(node) < 0) {
            dependencies.put(node, null);
        }
    }

    /**
     * Visits a given node and all of its outgoing edges, and DFS onto sorted list provided. Errors
     * if a node is part of cyclic dependency.
     * @param node Node to visit
     * @param sorted nodes that are visited
     * @param visiting nodes that are on the current stack
     */
    public final void visit(T node, ArrayList<T> sorted, HashSet<T> visiting) {
        // this node was visited, it's already sorted into the list, skip its sub graph traversal
        if (sorted.contains(node)) {
            return;
        }

        // mark this node as visiting to detect cycle
        if (visiting.contains(node)) {
            // Reaching a node that is still on the current path means the edges loop back to it.
            throw new RuntimeException("This graph contains cyclic dependencies");
        }
        visiting.add(node);

        // recurse to all nodes listed for this one
        final ArrayList<T> outgoingEdges = dependencies.getOrDefault(node, null);
        // A node added without edges maps to null and is treated as a leaf.
        if (outgoingEdges != null) {
            // Recursion depth equals the longest path, and the edge list must not change during
            // the walk.
            for (int i = 0, size = outgoingEdges.size(); i < size; i++) {
                final T edge = outgoingEdges.get(i);
                visit(edge, sorted, visiting);
            }
        }

        // all edges of this node are visited, remove from visiting list
        visiting.remove(node);
        // node is sorted, add it into result list
        sorted.add(node);
    }
}
