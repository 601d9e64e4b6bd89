/*
 * Adds game data to a tree node: a score used by minimax, the chip that moved, a max/min flag, and
 * the board position of the move. The max/min flag says whether the node picks the highest or
 * lowest child score.
 */
package com.solderix.robotconnectlib.tree;

public class NodeGame extends Node {
    private float value;
    private int chip;
    private boolean max;
    private int move;

    public NodeGame(Node p) {
        super(p);
    }

    /**
     * Unlike the five-argument form, this one leaves move unchanged.
     */
    public void setData(int id, float value, char chip, boolean max) {
        this.id = id;
        this.value = value;
        this.chip = chip;
        this.max = max;
    }

    public void setData(int id, int move, float value, int chip, boolean max) {
        this.id = id;
        this.value = value;
        this.chip = chip;
        this.max = max;
        this.move = move;
    }

    public int getChip() {
        return chip;
    }

    public void setChip(char chip) {
        this.chip = chip;
    }

    public boolean isMax() {
        return max;
    }

    public void setMax(boolean max) {
        this.max = max;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public int getMove() {
        return move;
    }

    public void setMove(int move) {
        this.move = move;
    }

    @Override
    public String toString() {
        String string;
        if (parent == null ){
            // Chip is stored as an int, so it prints as its character code, for example 120 for
            // 'x', giving "move 120: 4". The root prints its parent as null.
            string = ("(parent: " + parent+ " id: " + id + ", v: " + String.valueOf(value) + " isMax: " + max + ") \t move " + chip + ": " + move);
        }else{
            string = ("(parent: " + parent.id+ " id: " + id + ", v: " + String.valueOf(value) + " isMax: " + max + ") \t move " + chip + ": " + move);
        }
        return string;
    }
}
