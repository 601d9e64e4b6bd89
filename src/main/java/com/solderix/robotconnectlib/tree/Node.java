/*
 * Links nodes into a tree. Constructing a node with a parent sets its depth one below that parent
 * and registers it in the parent's child list, so building the tree is just creating nodes
 * top-down. Child lists are created on the first addChild and dropped when they empty, which is
 * what lets isSheet report a leaf.
 */
package com.solderix.robotconnectlib.tree;

public class Node {
    private int CHILD_LENGTH = 60;
    protected int id;
    protected Node parent;
    private ArrayNode child;
    protected int depth;

    public Node(Node p) {
        parent = p;
        if (p == null) {
            depth = 0;
        } else {
            depth = p.depth +1;
            // Registration happens in the constructor, so every node made with a parent is already
            // visible to tree searches.
            p.addChild(this);
        }
        setChild(null);
    }

    public void setChild(ArrayNode value) {
        child = value;
    }

    public void addChild(Node ch) {
        if (child == null) {
            child = new ArrayNode(CHILD_LENGTH);
        }
        child.add(ch);
    }

    public void removeChild(NodeGame ch) {
        if (child != null) {
            child.remove(ch);
            if (child.size() == 0) {
                child = null;
            }
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int value) {
        id = value;
    }

    public Node getParent() {
        return parent;
    }

    public void setParent(NodeGame value) {
        this.parent = value;
    }

    public ArrayNode getChild() {
        return child;
    }

    public int getDepth() {
        return depth;
    }

    public void setDepth(int value) {
        this.depth = value;
    }

    public boolean isSheet() {
        if (child == null) {
            return true;
        }
        return false;
    }

    public boolean isRoot() {
        if (parent == null) {
            return true;
        }
        return false;
    }
}
