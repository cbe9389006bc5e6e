/*
 * Holds six positional values, five strings and one int, each with a plain getter and setter and
 * no other logic. Until set, the strings read null and the int reads 0.
 */
package com.evlevia.moyu.entity;

public class FollowListEntity {
    private String first, second, fourth, fifth, sixth;
    /**
     * third is the only numeric slot and reads 0 when nothing has been assigned to it.
     */
    private int third;

    public String getFifth() {
        return fifth;
    }

    public String getFirst() {
        return first;
    }

    public String getFourth() {
        return fourth;
    }

    public String getSecond() {
        return second;
    }

    public String getSixth() {
        return sixth;
    }

    public int getThird() {
        return third;
    }

    public void setFifth(String fifth) {
        this.fifth = fifth;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public void setFourth(String fourth) {
        this.fourth = fourth;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public void setSixth(String sixth) {
        this.sixth = sixth;
    }

    public void setThird(int third) {
        this.third = third;
    }
}
