package com.pelvenor.luck.by.spim.model;

/**
 * One scratch box of the list: its number and its coins, with a current count. It has no Expose
 * annotations, so it is filled in code from the reply's box_data.
 */
public class ScratchBox {
    /**
     * boxCoin is kept as a String, so coin arithmetic needs parsing first. current and boxNo start
     * at 0.
     */
    String boxCoin;
    int current;
    int boxNo;

    public String getBoxCoin() {
        return boxCoin;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public int getCurrent() {
        return current;
    }

    public void setBoxCoin(String boxCoin) {
        this.boxCoin = boxCoin;
    }

    public int getBoxNo() {
        return boxNo;
    }

    public void setBoxNo(int boxNo) {
        this.boxNo = boxNo;
    }
}
