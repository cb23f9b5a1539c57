package unnamed;

/**
 * One image of a rich text (AppCleaner): its source, the img tag's src.
 */
public class ImageInfo {

    private final String source;

    public ImageInfo(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }
}
