/*
 * Stand-in for OnSearchViewListener of the MsvSearch library (com.claudiodegio.msv), which no
 * registry serves. Told when the search view opens or closes, when a query is submitted and when
 * the query text changes.
 */
package com.claudiodegio.msv;

public interface OnSearchViewListener {

    void onSearchViewShown();

    void onSearchViewClosed();

    boolean onQueryTextSubmit(String query);

    void onQueryTextChange(String newText);
}
