/*
 * Mutable record of one weather entry: icon, condition text, wind level, temperature, a
 * temperature label and an android.graphics.Point. Each field is public and also exposed through a
 * plain getter and setter.
 */
package com.syvanex.model;

import android.graphics.Point;

public class WeatherInfo2 {
    public int icon;
    public String weather;
    public int windLevel;
    public int temperature;
    public String tempStamp;
    /**
     * Stays null until setTempPoint is called; the int fields start at 0.
     */
    public Point tempPoint;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public int getWindLevel() {
        return windLevel;
    }

    public void setWindLevel(int windLevel) {
        this.windLevel = windLevel;
    }

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public String getTempStamp() {
        return tempStamp;
    }

    public void setTempStamp(String tempStamp) {
        this.tempStamp = tempStamp;
    }

    public Point getTempPoint() {
        return tempPoint;
    }

    /**
     * Keeps the caller's Point reference, so later changes to that Point show through
     * getTempPoint.
     */
    public void setTempPoint(Point tempPoint) {
        this.tempPoint = tempPoint;
    }
}
