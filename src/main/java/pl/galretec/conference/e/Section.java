/*
 * Immutable data for one about-screen row: a title, a body text and a drawable resource id.
 */
package pl.galretec.conference.e;

public class Section {
    private final String title;
    private final String text;
    private final int iconRes;

    public Section(String title, String text, int iconRes) {
        this.title = title;
        this.text = text;
        this.iconRes = iconRes;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public int getIconRes() {
        return iconRes;
    }
}
