/*
 * Serializable life index entry from the moji data, which WeatherResponse groups by date in its
 * liveIndex map. It holds an integer code, a name, a status text and a description.
 */
package com.zenrotec.oieyueyxg.weather;

import java.io.Serializable;

/**
 * 墨迹生活指数
 */
public class LifeIndex implements Serializable {
    private int code;
    private String name;
    private String status;
    private String desc;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
}
