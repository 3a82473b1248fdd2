package com.lornezo.contactcloud.models;

/**
 * One contact row: from the local database (id, name, number, sent state) or from the server's
 * list (conID, conName, conNum), whose conID arrives as a number in a string.
 */
public class ContactModel {
    private int id;
    private String name;
    private String num;
    private int sent;

    public ContactModel(int id, String name, String num, int sent) {
        this.id = id;
        this.name = name;
        this.num = num;
        this.sent = sent;
    }

    public ContactModel(String conID, String conName, String conNum) {
        this(Integer.parseInt(conID), conName, conNum, 0);
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNum() {
        return num;
    }

    public int getSent() {
        return sent;
    }
}
