package com.solderix.supertriqui.games;

/**
 * An info package between the players (type 4): a Message whose text travels in its message field.
 */
public class InfoMessage extends Message {

    /**
     * Only the type code is set here; the text is left to the caller.
     */
    public InfoMessage() {
        setTypeCode(TYPE_INFO);
    }
}
