package me.privevia.burmatv.helper;

/**
 * A section title row of the home list.
 */
public class Header extends ListItem {

    private String header;

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }
}
