/*
 * Serializable record of one forecast day from the moji data, holding every value as text,
 * including temperatures, wind, humidity and sun and moon times. Days are ordered by comparing
 * their predict date strings character by character. This matches calendar order when every date
 * uses one fixed-width, year-first format such as yyyy-MM-dd. With a yyyy-M-d form, month 10 would
 * sort before month 9, because the character '1' comes before '9'.
 */
package com.zenrotec.oieyueyxg.weather;

import java.io.Serializable;

/**
 * 墨迹逐日预报，按日期排序；日出日落、月出月落为 yyyy-MM-dd HH:mm:ss
 */
public class DailyForecast implements Serializable, Comparable<DailyForecast> {
    private String predictDate;
    private String conditionDay;
    private String conditionNight;
    private String conditionIdDay;
    private String conditionIdNight;
    /**
     * Temperatures are text, so callers parse them, and Integer.parseInt throws on anything that
     * is not an integer.
     */
    private String tempDay;
    private String tempNight;
    private String windLevelDay;
    private String windDirDay;
    private String humidity;
    private String sunrise;
    private String sunset;
    private String moonrise;
    private String moonset;
    private String moonphase;
    private String updatetime;
    /**
     * selected plays no part in ordering, so entries with equal dates compare equal whatever their
     * flags.
     */
    private boolean selected;

    public String getPredictDate() { return predictDate; }
    public void setPredictDate(String predictDate) { this.predictDate = predictDate; }
    public String getConditionDay() { return conditionDay; }
    public void setConditionDay(String conditionDay) { this.conditionDay = conditionDay; }
    public String getConditionNight() { return conditionNight; }
    public void setConditionNight(String conditionNight) { this.conditionNight = conditionNight; }
    public String getConditionIdDay() { return conditionIdDay; }
    public void setConditionIdDay(String conditionIdDay) { this.conditionIdDay = conditionIdDay; }
    public String getConditionIdNight() { return conditionIdNight; }
    public void setConditionIdNight(String conditionIdNight) { this.conditionIdNight = conditionIdNight; }
    public String getTempDay() { return tempDay; }
    public void setTempDay(String tempDay) { this.tempDay = tempDay; }
    public String getTempNight() { return tempNight; }
    public void setTempNight(String tempNight) { this.tempNight = tempNight; }
    public String getWindLevelDay() { return windLevelDay; }
    public void setWindLevelDay(String windLevelDay) { this.windLevelDay = windLevelDay; }
    public String getWindDirDay() { return windDirDay; }
    public void setWindDirDay(String windDirDay) { this.windDirDay = windDirDay; }
    public String getHumidity() { return humidity; }
    public void setHumidity(String humidity) { this.humidity = humidity; }
    public String getSunrise() { return sunrise; }
    public void setSunrise(String sunrise) { this.sunrise = sunrise; }
    public String getSunset() { return sunset; }
    public void setSunset(String sunset) { this.sunset = sunset; }
    public String getMoonrise() { return moonrise; }
    public void setMoonrise(String moonrise) { this.moonrise = moonrise; }
    public String getMoonset() { return moonset; }
    public void setMoonset(String moonset) { this.moonset = moonset; }
    public String getMoonphase() { return moonphase; }
    public void setMoonphase(String moonphase) { this.moonphase = moonphase; }
    public String getUpdatetime() { return updatetime; }
    public void setUpdatetime(String updatetime) { this.updatetime = updatetime; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }

    /**
     * String.valueOf turns a null predictDate into the text "null", which sorts after dates that
     * start with a digit instead of throwing. A null other still throws NullPointerException.
     */
    @Override
    public int compareTo(DailyForecast other) { return String.valueOf(predictDate).compareTo(String.valueOf(other.predictDate)); }
}
