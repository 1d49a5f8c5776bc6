/*
 * Serializable hf life index entry holding an integer id, a name, a category, descriptive text and
 * a local date-time string. It differs from LifeIndex, the moji form, in carrying a category and
 * its own date-time. Every string field stays null when never set.
 */
package com.zenrotec.oieyueyxg.weather;

import java.io.Serializable;

/**
 * 生活指数（hf）
 */
public class WeatherEntry implements Serializable {
    private int id;
    private String name;
    private String category;
    private String text;
    private String localDateTime;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getCategory() { return category; }
    public void setCategory(String category) { this.category = category; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public String getLocalDateTime() { return localDateTime; }
    public void setLocalDateTime(String localDateTime) { this.localDateTime = localDateTime; }
}
