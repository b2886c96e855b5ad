package com.selrerix.creflodollar;

/**
 * An action that the hosting activity runs when a list item is clicked.
 */
public interface ActionClickItem {
    /**
     * Runs once for each call of MainActivity.actionItemClicked with this action.
     */
    void runClick();
}
