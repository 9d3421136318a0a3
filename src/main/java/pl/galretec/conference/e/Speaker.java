/*
 * Immutable speaker details that Conference builds from its last four columns; the image URL is
 * the photo column's raw text.
 */
package pl.galretec.conference.e;

public class Speaker {
    private final String name;
    private final String title;
    private final String bio;
    private final String imageUrl;

    public Speaker(String name, String title, String bio, String imageUrl) {
        this.name = name;
        this.title = title;
        this.bio = bio;
        this.imageUrl = imageUrl;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getBio() {
        return bio;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
