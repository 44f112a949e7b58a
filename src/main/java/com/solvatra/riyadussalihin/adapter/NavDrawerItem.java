/*
 * Holds one drawer entry's title for NavDrawerAdapter to show.
 */
package com.solvatra.riyadussalihin.adapter;

public class NavDrawerItem {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
