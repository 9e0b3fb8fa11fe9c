package com.jalmerel.view.sortListView;

/**
 * A phone book contact: name, mobile, its letter in the side bar, and whether it is chosen, gets
 * the monthly reminder, or is already in the project.
 */
public class SortModel {

    private String name;
    private String phone;
    private String sortLetters;
    private boolean choosed;
    private boolean remind;
    private boolean added;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public boolean ischoosed() {
        return choosed;
    }

    public void setChoosed(boolean choosed) {
        this.choosed = choosed;
    }

    public boolean isRemind() {
        return remind;
    }

    public void setRemind(boolean remind) {
        this.remind = remind;
    }

    public boolean isAdded() {
        return added;
    }

    public void setAdded(boolean added) {
        this.added = added;
    }
}
