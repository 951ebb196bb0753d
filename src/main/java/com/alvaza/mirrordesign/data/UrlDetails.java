package com.alvaza.mirrordesign.data;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class UrlDetails implements Serializable {


    public static final String ID_FIELD = "student_id";
    /**
     * Same serialVersionUID as DesignDetails; each class is serialized separately, so the shared
     * value does not mix them.
     */
    private static final long serialVersionUID = -222864131214757024L;

    /**
     * ORMLite assigns this id on insert, so objects built by the constructors carry 0 until saved.
     */
    @DatabaseField(columnName = ID_FIELD, generatedId = true)
    public int id;

    @DatabaseField(columnName = "name")
    public String name;

    @DatabaseField(columnName = "url")
    public String url;

    /**
     * The url comes first, then the name, the reverse of the field declaration order.
     */
    public UrlDetails(String url, String name) {
        this.url = url;
        this.name = name;
    }

    public UrlDetails() {
    }
}
