/*
 * Serializable tree for the hf daily forecast: a headline text over a list of days. Each day nests
 * sunrise and sunset strings, a minimum and maximum temperature, day and night blocks with wind
 * speed and localized direction, and air and pollen values. Temperatures and wind speed are held
 * in ValueBean doubles, and temperatures stay in Fahrenheit until converted. For example, a
 * maximum of 77.0 becomes (77 − 32) × 5 / 9 = 25 °C.
 */
package com.zenrotec.oieyueyxg.weather;

import java.io.Serializable;
import java.util.List;

/**
 * 逐日预报（hf）：提要与每日数据，温度为华氏度
 */
public class ForecastResponse implements Serializable {
    private HeadlineBean headline;
    private List<DailyForecastsBean> dailyForecasts;

    public HeadlineBean getHeadline() { return headline; }
    public void setHeadline(HeadlineBean headline) { this.headline = headline; }
    public List<DailyForecastsBean> getDailyForecasts() { return dailyForecasts; }
    public void setDailyForecasts(List<DailyForecastsBean> dailyForecasts) { this.dailyForecasts = dailyForecasts; }

    public static class HeadlineBean implements Serializable {
        private String text;
        public String getText() { return text; }
        public void setText(String text) { this.text = text; }
    }

    /**
     * Holds one day: its date, sun times, temperature range, day and night blocks and air and
     * pollen values. Any nested object stays null when never set.
     */
    public static class DailyForecastsBean implements Serializable {
        private String date;
        private SunBean sun;
        private TemperatureBean temperature;
        private DayBean day;
        /**
         * Night reuses the day type, so both halves carry an icon number, its phrase and wind.
         */
        private DayBean night;
        /**
         * Each entry holds one integer and no label, so entries can be told apart only by their
         * place in the list.
         */
        private List<AirBean> airAndPollen;

        public String getDate() { return date; }
        public void setDate(String date) { this.date = date; }
        public SunBean getSun() { return sun; }
        public void setSun(SunBean sun) { this.sun = sun; }
        public TemperatureBean getTemperature() { return temperature; }
        public void setTemperature(TemperatureBean temperature) { this.temperature = temperature; }
        public DayBean getDay() { return day; }
        public void setDay(DayBean day) { this.day = day; }
        public DayBean getNight() { return night; }
        public void setNight(DayBean night) { this.night = night; }
        public List<AirBean> getAirAndPollen() { return airAndPollen; }
        public void setAirAndPollen(List<AirBean> airAndPollen) { this.airAndPollen = airAndPollen; }
    }

    public static class SunBean implements Serializable {
        private String rise;
        private String set;
        public String getRise() { return rise; }
        public void setRise(String rise) { this.rise = rise; }
        public String getSet() { return set; }
        public void setSet(String set) { this.set = set; }
    }

    /**
     * Either bound may be null, so check it before reading its value.
     */
    public static class TemperatureBean implements Serializable {
        private ValueBean minimum;
        private ValueBean maximum;
        public ValueBean getMinimum() { return minimum; }
        public void setMinimum(ValueBean minimum) { this.minimum = minimum; }
        public ValueBean getMaximum() { return maximum; }
        public void setMaximum(ValueBean maximum) { this.maximum = maximum; }
    }

    public static class DayBean implements Serializable {
        /**
         * This is a primitive int, so an icon that is never set reads as 0.
         */
        private int icon;
        private String iconPhrase;
        private WindBean wind;
        public int getIcon() { return icon; }
        public void setIcon(int icon) { this.icon = icon; }
        public String getIconPhrase() { return iconPhrase; }
        public void setIconPhrase(String iconPhrase) { this.iconPhrase = iconPhrase; }
        public WindBean getWind() { return wind; }
        public void setWind(WindBean wind) { this.wind = wind; }
    }

    public static class WindBean implements Serializable {
        private ValueBean speed;
        private DirectionBean direction;
        public ValueBean getSpeed() { return speed; }
        public void setSpeed(ValueBean speed) { this.speed = speed; }
        public DirectionBean getDirection() { return direction; }
        public void setDirection(DirectionBean direction) { this.direction = direction; }
    }

    public static class DirectionBean implements Serializable {
        private String localized;
        public String getLocalized() { return localized; }
        public void setLocalized(String localized) { this.localized = localized; }
    }

    public static class ValueBean implements Serializable {
        /**
         * A primitive double defaults to 0.0 when never set, so a missing temperature reads as 0
         * °F, which is about −17.8 °C.
         */
        private double value;
        public double getValue() { return value; }
        public void setValue(double value) { this.value = value; }
    }

    /** 空气质量指数 */
    public static class AirBean implements Serializable {
        private int value;
        public int getValue() { return value; }
        public void setValue(int value) { this.value = value; }
    }
}
