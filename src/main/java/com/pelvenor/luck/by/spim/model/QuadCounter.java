package com.pelvenor.luck.by.spim.model;

/**
 * Four independent int slots, all 0 until set. No Expose annotations are present, so it is
 * filled in code and not from a reply.
 */
public class QuadCounter {

    int first;
    int second;
    int third;
    int fourth;

    public int getFirst() {
        return first;
    }

    public int getSecond() {
        return second;
    }

    public int getThird() {
        return third;
    }

    public int getFourth() {
        return fourth;
    }

    public void setFirst(int first) {
        this.first = first;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public void setThird(int third) {
        this.third = third;
    }

    public void setFourth(int fourth) {
        this.fourth = fourth;
    }


}
