/* Stand-in for the Blu-ray player's BD-J platform class of this name (see README): only the members the Xlet calls. */
package org.bluray.ti;

public class Title {
    private final int number;

    public Title(int number) {
        this.number = number;
    }

    public int getTitleNumber() {
        return number;
    }
}
