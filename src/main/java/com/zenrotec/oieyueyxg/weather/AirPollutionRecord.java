/*
 * Serializable holder for one day's air pollution reading: a date string and an integer index,
 * which reads as 0 when never set.
 */
package com.zenrotec.oieyueyxg.weather;

import java.io.Serializable;

/**
 * 一天的空气污染记录（hf）
 */
public class AirPollutionRecord implements Serializable {
    private String date;
    private int index;

    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public int getIndex() { return index; }
    public void setIndex(int index) { this.index = index; }
}
