/*
 * Order consume record tagged "ass" at construction, carrying only an integer id.
 */
package com.jalmerel.entity.order;

public class ConsumeAss extends ConsumeBase {
    private int id;
    public ConsumeAss(){
        super.setConsumeUnique("ass");
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
