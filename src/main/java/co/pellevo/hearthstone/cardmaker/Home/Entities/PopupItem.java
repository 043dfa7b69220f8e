package co.pellevo.hearthstone.cardmaker.Home.Entities;

/** One icon and name of the class grid. */
public class PopupItem {

    /**
     * A drawable resource id, passed to setImageResource.
     */
    private int img;
    private String name;

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
