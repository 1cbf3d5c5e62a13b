/*
 * Immutable value for one list row, read by TemplateAdapter: the name shown, the number shown and
 * the drawable id of its cover image.
 */
package unnamed;

/**
 * One entry of the template list: its name, its number and its cover drawable.
 */
public class Template {
    private final String name;
    private final int number;
    private final int cover;

    public Template(String name, int number, int cover) {
        this.name = name;
        this.number = number;
        this.cover = cover;
    }

    public String getName() {
        return name;
    }

    public int getNumber() {
        return number;
    }

    public int getCover() {
        return cover;
    }
}
