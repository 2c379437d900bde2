package com.pelvenor.luck.by.spim.wheel;

/**
 * One slice of the spin wheel: its text, icon and background colour.
 */
public class WheelItem {
    public String label;
    /**
     * imageResId is a drawable resource id; color holds an already resolved colour value.
     */
    public int imageResId;
    public int color;
}
