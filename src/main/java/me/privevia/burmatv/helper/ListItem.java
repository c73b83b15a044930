package me.privevia.burmatv.helper;

/**
 * One row of the home list: a {@link Header} or a {@link Model}.
 */
public class ListItem {
}
