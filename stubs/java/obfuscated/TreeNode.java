// Stand-in for Glide 3's RequestManagerTreeNode, as the copies in obfuscated call it (TreeNode).
package obfuscated;

/**
 * A node in the tree of request manager fragments.
 */
public interface TreeNode {
}
