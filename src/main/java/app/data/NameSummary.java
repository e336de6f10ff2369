/*
 * Immutable data for one grid tile; every field is set in the constructor and never changes. The
 * image is held as a drawable resource id rather than a loaded drawable.
 */
package app.data;

/**
 * One tile of the main grid: its drawable, two lines of text and the category it stands for.
 */
public class NameSummary {
    private final int drawableId;
    private final String title;
    private final String subtitle;
    private final String category;

    public NameSummary(int drawableId, String title, String subtitle, String category) {
        this.drawableId = drawableId;
        this.title = title;
        this.subtitle = subtitle;
        this.category = category;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
