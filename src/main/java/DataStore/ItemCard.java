/*
 * Holds one card's level, rank, count, value, name and image as mutable fields set one at a time
 * through setters. Cards sort by rank alone, while equality also needs the same name and the very
 * same image, so two cards can sort as equal yet not be equal.
 */
package DataStore;

import android.widget.ImageView;

import java.util.Objects;

public class ItemCard implements Comparable<ItemCard>, Cloneable {
    private int level;
    private int rank;
    private int count;
    private int value;
    private String name;
    private ImageView image;

    /**
     * The copy is shallow, because super.clone copies the fields, so the clone shares the
     * original's name and ImageView references. If cloning fails, the trace is printed and null is
     * returned.
     */
    public ItemCard clone() {
         ItemCard card = null;
        try {
            card= (ItemCard) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return card;
    }
    public boolean equals(Object obj) {
        // Equality needs matching name, rank and the very same ImageView instance; level, count
        // and value are ignored. Anything that is not an ItemCard is unequal.
        if (!(obj instanceof ItemCard)) return false;
        ItemCard card=(ItemCard) obj;
        if(Objects.equals(card.name, this.name) && card.rank==this.rank &&card.image==this.image)return true;
        return false;
    }

    /**
     * Orders ascending by rank, so rank 2 sorts before rank 5. Integer.compare avoids the overflow
     * that subtracting two ranks could cause.
     */
    public int compareTo(ItemCard another) {
        return Integer.compare(this.rank, another.rank);
    }


    public int getLevel() {
        return level;
    }

    public int getRank() {
        return rank;
    }
    public int getCount(){ return  count;}



    public int getValue() {
        return value;
    }


    public void setName(String name) {
        this.name = name;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setCount(int count) {
        this.count= count;
    }

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // Value and image are left out. For example, name Ace, rank 3, count 2 and level 1 give
        // Ace-3-2-1.
        return name+"-"+rank+"-"+count+"-"+level;
    }
}
