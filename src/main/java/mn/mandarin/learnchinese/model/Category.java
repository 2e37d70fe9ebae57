/*
 * Holds one category row: its id, which MainActivity passes on as the category_id extra, its
 * display name and a thumbnail name.
 */
package mn.mandarin.learnchinese.model;

/**
 * A row of the category table, read by DBHelper.getCategories.
 */
public class Category {
    private int id;
    private String name;
    private String thumbnail;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
