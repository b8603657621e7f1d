package com.solvonex.galaxytheme.singleton;

import java.util.ArrayList;

/**
 * The favourites' preview (urlM) and original (urlO) URLs, shared between screens.
 */
public class AppData {
    public static ArrayList<String> urlM = new ArrayList<>();
    public static ArrayList<String> urlO = new ArrayList<>();
}
