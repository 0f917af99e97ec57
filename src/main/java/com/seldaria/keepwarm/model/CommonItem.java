package com.seldaria.keepwarm.model;

/**
 * One entry of a choice list: the label shown and the value it stands for.
 */
public class CommonItem {
    private String itemName;
    private int itemValue;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public int getItemValue() {
        return itemValue;
    }

    public void setItemValue(int itemValue) {
        this.itemValue = itemValue;
    }
}
