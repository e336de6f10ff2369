/*
 * Value object for a single name read from the database; id, name and meaning are fixed, and only
 * the favourite flag can change.
 */
package app.data;

import java.io.Serializable;

/**
 * One row of the names table. Serializable, so it can travel back from the detail screen.
 */
public class BabyName implements Serializable {
    private final int id;
    private final String name;
    private final String meaning;
    private boolean favourite;

    public BabyName(int id, String name, String meaning, boolean favourite) {
        this.id = id;
        this.name = name;
        this.meaning = meaning;
        this.favourite = favourite;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMeaning() {
        return meaning;
    }

    public boolean isFavourite() {
        return favourite;
    }

    /**
     * Changes this copy only; the stored row is updated separately through
     * NameDatabase.setFavourite.
     */
    public void setFavourite(boolean favourite) {
        this.favourite = favourite;
    }
}
