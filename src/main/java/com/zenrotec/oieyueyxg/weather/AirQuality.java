package com.zenrotec.oieyueyxg.weather;

import java.io.Serializable;

/**
 * 墨迹空气质量：指数、排名与各污染物浓度
 */
public class AirQuality implements Serializable {
    private String value;
    private String rank;
    private String pm25C;
    private String pm10C;
    private String so2C;
    private String no2C;
    private String o3C;
    private String coC;

    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
    public String getRank() { return rank; }
    public void setRank(String rank) { this.rank = rank; }
    public String getPm25C() { return pm25C; }
    public void setPm25C(String pm25C) { this.pm25C = pm25C; }
    public String getPm10C() { return pm10C; }
    public void setPm10C(String pm10C) { this.pm10C = pm10C; }
    public String getSo2C() { return so2C; }
    public void setSo2C(String so2C) { this.so2C = so2C; }
    public String getNo2C() { return no2C; }
    public void setNo2C(String no2C) { this.no2C = no2C; }
    public String getO3C() { return o3C; }
    public void setO3C(String o3C) { this.o3C = o3C; }
    public String getCoC() { return coC; }
    public void setCoC(String coC) { this.coC = coC; }
}
