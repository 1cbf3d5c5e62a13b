package unnamed;

/**
 * The template pick shared between screens.
 */
public class TemplateSelection {
    /** 1-based number of the last picked template. */
    public static int position;
    /** True while the template list was opened from ActivityPictureCreate. */
    public static boolean fromPictureCreate;
}
