package com.elsarel.transitapis.model;

import java.util.List;

/**
 * Java, so Kotlin callers can use both property syntax and the setX methods.
 */
public class TransitAlert {

    private String id;
    private String type;
    private List<String> routesAffected;
    private String description;
    private String date;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<String> getRoutesAffected() {
        return routesAffected;
    }

    public void setRoutesAffected(List<String> routesAffected) {
        this.routesAffected = routesAffected;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    @Override
    public String toString() {
        return "TransitAlert{" +
                "id='" + id + '\'' +
                ", type='" + type + '\'' +
                ", routesAffected=" + routesAffected +
                ", description='" + description + '\'' +
                ", date='" + date + '\'' +
                '}';
    }
}
