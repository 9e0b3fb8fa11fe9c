/*
 * Serializable base for consume records: consumeUnique holds the type tag that each subclass
 * constructor sets, and the public setter can still overwrite it afterwards.
 */
package com.jalmerel.entity.order;

import java.io.Serializable;

public class ConsumeBase implements Serializable {

    private static final long serialVersionUID = -2643775303001013782L;
    private String consumeUnique;

    public String getConsumeUnique() {
        return consumeUnique;
    }

    public void setConsumeUnique(String consumeUnique) {
        this.consumeUnique = consumeUnique;
    }
}
