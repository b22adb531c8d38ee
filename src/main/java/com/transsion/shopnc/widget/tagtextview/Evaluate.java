package com.transsion.shopnc.widget.tagtextview;

/**
 * One tag chip: the shown name, the tag value it stands for, and whether it is chosen.
 */
public class Evaluate {

    private String name;
    private String tag;
    private boolean choiced;

    public Evaluate(String name, String tag) {
        this.name = name;
        this.tag = tag;
    }

    public String getName() {
        return name;
    }

    public String getTag() {
        return tag;
    }

    public boolean isChoiced() {
        return choiced;
    }

    public void setChoiced(boolean choiced) {
        this.choiced = choiced;
    }
}
