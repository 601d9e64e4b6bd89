/*
 * Keeps Node references in a growable array. add appends at the next free slot and grows the
 * backing array by sizeStep when it is full. find does a linear equals search, and remove shifts
 * later entries left to close the gap. Only the first size() slots hold live entries.
 */
package com.solderix.robotconnectlib.tree;

public class ArrayNode {

    private int sizeStep = 50;
    private int length;
    private Node[] list;
    private int index;

    public ArrayNode(int l) {
        length = l;
        list = new Node[length];
        // The growth step becomes a third of the starting capacity, replacing the default of 50;
        // for example, 60 gives 20.
        sizeStep = length / 3;
        index = 0;
    }

    private void resize() {
        Node[] temlist = new Node[length + sizeStep];
        for (int i = 0; i < index; i++) {
            temlist[i] = list[i];
        }
        length = length + sizeStep;
        list = temlist;
    }

    public int size() {
        return index;
    }

    public void setStep(int sizestep) {
        sizeStep = sizestep;
    }

    public void add(Node node) {
        if (index >= length) {
            resize();
        }
        list[index++] = node;
    }

    public Node get(int item) {
        if (item >= length) {
            return null;
        }
        return list[item];
    }

    public void remove(Node node) {
        int item = find(node);
        index--;
        for (int i = item; i < index; i++) {
            list[i] = list[i + 1];
        }
    }

    public int find(Node node) {
        int item = -1;
        for (int i = 0; i < index; i++) {
            if (list[i].equals(node)) {
                item = i;
                break;
            }
        }
        return item;
    }
}
