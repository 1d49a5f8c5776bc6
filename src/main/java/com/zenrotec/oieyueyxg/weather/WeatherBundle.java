/*
 * Serializable envelope in which weatherProvider says which payload to read: hfData (a
 * WeatherReport) or mojiData (a WeatherResponse). The class itself does not tie the two together,
 * so the other field may be null.
 */
package com.zenrotec.oieyueyxg.weather;

import java.io.Serializable;

/**
 * 天气应答：weatherProvider 为 "moji" 或 "hf"，对应 mojiData 或 hfData
 */
public class WeatherBundle implements Serializable {
    private String weatherProvider;
    private WeatherReport hfData;
    private WeatherResponse mojiData;

    public String getWeatherProvider() { return weatherProvider; }
    public void setWeatherProvider(String weatherProvider) { this.weatherProvider = weatherProvider; }
    public WeatherReport getHfData() { return hfData; }
    public void setHfData(WeatherReport hfData) { this.hfData = hfData; }
    public WeatherResponse getMojiData() { return mojiData; }
    public void setMojiData(WeatherResponse mojiData) { this.mojiData = mojiData; }
}
