package com.lornezo.contactcloud.models;

/**
 * A phone contact as read from the phone book, before it is stored by DBManager.
 */
public class DBModel {
    private String name;
    private String number;

    public DBModel(String name, String number) {
        this.name = name;
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }
}
