/*
 * Holds a game tree of NodeGame nodes and evaluates it by minimax: findNodeMaxMin propagates leaf
 * scores up to the root and returns the root's best direct child. The other searches walk the
 * child lists recursively, collecting either leaves or nodes at one depth, and debugPrintTree uses
 * them to log the tree level by level. Depth values come from each node's depth field, which
 * counts from 0 at a parentless root.
 */
package com.solderix.robotconnectlib.tree;

import android.util.Log;

public class TreeGame {
    private NodeGame root;
    private int depth;

    private String mDebugTag = null;
    private boolean mDebugLog = false;

    public TreeGame() {
        root = null;
        depth = 0;
    }

    public TreeGame(NodeGame node) {
        root = node;
    }

    public NodeGame getRoot() {
        return root;
    }

    public void setRoot(NodeGame value) {
        root = value;
    }

    public void setDebug(String debugTag, boolean debugLog){
        mDebugTag = debugTag;
        mDebugLog = debugLog;
    }

    public void setDepth(int value) {
        depth = value;
    }

    public NodeGame addchild(NodeGame parent) {
        return new NodeGame(parent);
    }

    public NodeGame findNodeMaxMin() {
        return minMax(root);
    }

    /**
     * The deepest leaf sets the result, which is also kept in the depth field that debugPrintTree
     * relies on. A root with no children gives 0.
     */
    public int findDepth() {
        ArrayNode arraySheet = findNodeSheets();
        depth = 0;
        for (int i = 0; i < arraySheet.size(); i++) {
            if (depth < arraySheet.get(i).getDepth()) {
                depth = arraySheet.get(i).getDepth();
            }
        }
        return depth;
    }

    /**
     * The search stops descending at the first node on a path whose depth matches, since its
     * children are deeper. The root itself is never included.
     */
    public ArrayNode findNodeByDepth(int depdeRef) {
        ArrayNode arraydepth = new ArrayNode(1000);
        if (root.getChild() != null) {
            findByDepth(depdeRef, root, arraydepth);
        }
        return arraydepth;
    }

    public ArrayNode findNodeSheets() {
        ArrayNode sheet = new ArrayNode(10000);
        if (root.getChild() != null) {
            findSheets(root, sheet);
        }
        return sheet;
    }

    /**
     * A leaf returns itself with its own score. An inner node takes the highest child score if it
     * is a max node, else the lowest, and stores it as its own value. It then returns itself,
     * except at the root, which returns the winning child. Example: a max root with children
     * scoring 3 and 7 gets value 7 and returns the child scoring 7.
     */
    private NodeGame minMax(NodeGame nodeGame) {
        if (nodeGame.isSheet()) {
            return nodeGame;
        } else {
            boolean max = nodeGame.isMax();
            // Starting bounds are the int range limits, so every real child value replaces them.
            float vMax = Integer.MIN_VALUE;
            float vMin = Integer.MAX_VALUE;
            ArrayNode arrary = nodeGame.getChild();
            NodeGame winnode = null;
            for (int i = 0; i < arrary.size(); i++) {
                NodeGame child = minMax((NodeGame) arrary.get(i));
                if (max) {
                    // The strict comparison keeps the first child on ties.
                    if (child.getValue() > vMax) {
                        vMax = child.getValue();
                        winnode = child;
                    }
                } else {
                    if (child.getValue() < vMin) {
                        vMin = child.getValue();
                        winnode = child;
                    }
                }
            }
            nodeGame.setValue(winnode.getValue());
            if (!nodeGame.isRoot()) {
                winnode = nodeGame;
            }
            return winnode;
        }
    }

    /**
     * Leaves are appended in depth-first, left-to-right order; the starting node is only walked,
     * not added.
     */
    private void findSheets(NodeGame nodeGame, ArrayNode sheet) {
        ArrayNode arrary = nodeGame.getChild();
        for (int i = 0; i < arrary.size(); i++) {
            if (arrary.get(i).isSheet()) {
                sheet.add((NodeGame) arrary.get(i));
            } else {
                findSheets((NodeGame) arrary.get(i), sheet);
            }
        }
    }

    private void findByDepth(int depRef, NodeGame nodeGame, ArrayNode arraydepth) {
        if (!nodeGame.isSheet()) {
            ArrayNode arrary = nodeGame.getChild();
            for (int i = 0; i < arrary.size(); i++) {
                if (arrary.get(i).getDepth() == depRef) {
                    arraydepth.add((NodeGame) arrary.get(i));
                } else {
                    findByDepth(depRef, (NodeGame) arrary.get(i), arraydepth);
                }
            }
        }
    }

    public void debugPrintTree() {
        if (mDebugLog){
            debugLog("----------- mDepth 0 -----------");
            debugLog(root.toString());
            findDepth();
            for (int nivel = 1; nivel <= depth; nivel++) {
                ArrayNode arrarynivel = this.findNodeByDepth(nivel);
                debugLog("----------- mDepth " + nivel + " -----------");
                for (int i = 0; i < arrarynivel.size(); i++) {
                    NodeGame node = (NodeGame) arrarynivel.get(i);
                    debugLog(node.toString());
                }
            }
        }
    }

    public void debugLog(String message){
        if (mDebugLog){
            Log.d(mDebugTag, "Tree> " + message);
        }
    }
}
