/*
 * Serializable root of the moji weather data: current conditions, a daily forecast list, hourly
 * entries, an AirQuality value with its own forecast list, alerts, and life indexes grouped by
 * date. Nearly every reading is text, so callers parse numbers themselves; the air quality
 * forecast values are the int exception. Lists and the map are null rather than empty when never
 * set, so callers must check them before iterating. Each nested class is a plain holder with
 * getters and setters and no logic.
 */
package com.zenrotec.oieyueyxg.weather;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 墨迹天气：实况、逐日（forecast[0] 为昨天）、逐小时、空气质量、预警、生活指数（按日期）
 */
public class WeatherResponse implements Serializable {
    private Condition condition;
    /**
     * DailyForecast orders entries by its predict date string, so Collections.sort arranges this
     * list by date when all dates share one format.
     */
    private List<DailyForecast> forecast;
    private List<Hourly> hourly;
    private AirQuality aqi;
    /**
     * Air quality forecasts carry their own date strings, so pairing one with a forecast day means
     * comparing dates. Nothing here makes the two lists the same length.
     */
    private List<AqiForecast> aqiForecast;
    private List<Alert> alert;
    /**
     * The map is keyed by a date string, and a date with no entry gives null from get, not an
     * empty list.
     */
    private Map<String, List<LifeIndex>> liveIndex;

    public Condition getCondition() { return condition; }
    public void setCondition(Condition condition) { this.condition = condition; }
    public List<DailyForecast> getForecast() { return forecast; }
    public void setForecast(List<DailyForecast> forecast) { this.forecast = forecast; }
    public List<Hourly> getHourly() { return hourly; }
    public void setHourly(List<Hourly> hourly) { this.hourly = hourly; }
    public AirQuality getAqi() { return aqi; }
    public void setAqi(AirQuality aqi) { this.aqi = aqi; }
    public List<AqiForecast> getAqiForecast() { return aqiForecast; }
    public void setAqiForecast(List<AqiForecast> aqiForecast) { this.aqiForecast = aqiForecast; }
    public List<Alert> getAlert() { return alert; }
    public void setAlert(List<Alert> alert) { this.alert = alert; }
    public Map<String, List<LifeIndex>> getLiveIndex() { return liveIndex; }
    public void setLiveIndex(Map<String, List<LifeIndex>> liveIndex) { this.liveIndex = liveIndex; }

    /** 实况 */
    public static class Condition implements Serializable {
        /**
         * Every reading here is a string, including temperature, humidity, UV index, pressure and
         * wind, so a temp of "23" must be parsed before any arithmetic.
         */
        private String icon;
        private String temp;
        private String condition;
        private String humidity;
        private String uvi;
        private String pressure;
        private String windDir;
        private String windLevel;
        private String sunRise;
        private String sunSet;
        private String updatetime;
        private String tips;

        public String getIcon() { return icon; }
        public void setIcon(String icon) { this.icon = icon; }
        public String getTemp() { return temp; }
        public void setTemp(String temp) { this.temp = temp; }
        public String getCondition() { return condition; }
        public void setCondition(String condition) { this.condition = condition; }
        public String getHumidity() { return humidity; }
        public void setHumidity(String humidity) { this.humidity = humidity; }
        public String getUvi() { return uvi; }
        public void setUvi(String uvi) { this.uvi = uvi; }
        public String getPressure() { return pressure; }
        public void setPressure(String pressure) { this.pressure = pressure; }
        public String getWindDir() { return windDir; }
        public void setWindDir(String windDir) { this.windDir = windDir; }
        public String getWindLevel() { return windLevel; }
        public void setWindLevel(String windLevel) { this.windLevel = windLevel; }
        public String getSunRise() { return sunRise; }
        public void setSunRise(String sunRise) { this.sunRise = sunRise; }
        public String getSunSet() { return sunSet; }
        public void setSunSet(String sunSet) { this.sunSet = sunSet; }
        public String getUpdatetime() { return updatetime; }
        public void setUpdatetime(String updatetime) { this.updatetime = updatetime; }
        public String getTips() { return tips; }
        public void setTips(String tips) { this.tips = tips; }
    }

    /** 逐小时 */
    public static class Hourly implements Serializable {
        /**
         * Hourly defines no ordering, unlike DailyForecast, so the list keeps whatever order it
         * was filled in.
         */
        private String hour;
        private String temp;
        private String condition;
        private String windlevel;
        private String windDir;
        private String iconDay;
        private String iconNight;
        private String updatetime;
        private String qpf;

        public String getHour() { return hour; }
        public void setHour(String hour) { this.hour = hour; }
        public String getTemp() { return temp; }
        public void setTemp(String temp) { this.temp = temp; }
        public String getCondition() { return condition; }
        public void setCondition(String condition) { this.condition = condition; }
        public String getWindlevel() { return windlevel; }
        public void setWindlevel(String windlevel) { this.windlevel = windlevel; }
        public String getWindDir() { return windDir; }
        public void setWindDir(String windDir) { this.windDir = windDir; }
        public String getIconDay() { return iconDay; }
        public void setIconDay(String iconDay) { this.iconDay = iconDay; }
        public String getIconNight() { return iconNight; }
        public void setIconNight(String iconNight) { this.iconNight = iconNight; }
        public String getUpdatetime() { return updatetime; }
        public void setUpdatetime(String updatetime) { this.updatetime = updatetime; }
        public String getQpf() { return qpf; }
        public void setQpf(String qpf) { this.qpf = qpf; }
    }

    /** 空气质量预报 */
    public static class AqiForecast implements Serializable {
        /**
         * This is a primitive int, so a day with no value reads as 0 rather than null.
         */
        private int value;
        private String date;

        public int getValue() { return value; }
        public void setValue(int value) { this.value = value; }
        public String getDate() { return date; }
        public void setDate(String date) { this.date = date; }
    }

    /** 预警 */
    public static class Alert implements Serializable {
        /**
         * Both fields are plain strings and stay null when never set.
         */
        private String name;
        private String content;

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getContent() { return content; }
        public void setContent(String content) { this.content = content; }
    }
}
