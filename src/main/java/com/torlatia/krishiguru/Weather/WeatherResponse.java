/*
 * Describes the weather reply for Gson: a status code object, an untyped meta list, and data
 * holding a location plus forecasts. The forecasts are split into lists of WeatherData for today,
 * tomorrow and the day after tomorrow. Each @SerializedName maps a snake_case JSON key to its Java
 * field.
 */
package com.torlatia.krishiguru.Weather;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class WeatherResponse
{
    @SerializedName("code")
    @Expose
    public Code code;
    @SerializedName("meta")
    @Expose
    public List<Object> meta = null;
    @SerializedName("data")
    @Expose
    public Data data;

    /**
     * Numbers use boxed types, so a key missing from the JSON leaves the field null rather than 0.
     * WeatherAdapter reads its rows from lists of these entries.
     */
    public class WeatherData implements Serializable
    {
        @SerializedName("wind_speed")
        @Expose
        public Double windSpeed;
        @SerializedName("temperature")
        @Expose
        public Double temperature;
        @SerializedName("icon")
        @Expose
        public String icon;
        @SerializedName("wind_deg")
        @Expose
        public Double windDeg;
        @SerializedName("humidity")
        @Expose
        public Integer humidity;
        @SerializedName("weather_main")
        @Expose
        public String weatherMain;
        @SerializedName("rain")
        @Expose
        public Double rain;
        @SerializedName("date_time")
        @Expose
        public String dateTime;
        @SerializedName("pressure")
        @Expose
        public Double pressure;
        @SerializedName("weather_description")
        @Expose
        public String weatherDescription;
    }

    public class Data
    {
        @SerializedName("location")
        @Expose
        public String location;
        @SerializedName("forecasts")
        @Expose
        public Forecasts forecasts;
    }

    public class Code
    {
        @SerializedName("status")
        @Expose
        public Integer status;
        @SerializedName("message")
        @Expose
        public String message;
    }

    /**
     * Each list stays null when its JSON key is missing, so readers need a null check before
     * taking its size.
     */
    public class Forecasts implements Serializable
    {
        @SerializedName("today")
        @Expose
        public List<WeatherData> today = null;
        @SerializedName("tomorrow")
        @Expose
        public List<WeatherData> tomorrow = null;
        @SerializedName("day_after_tomorrow")
        @Expose
        public List<WeatherData> dayAfterTomorrow = null;
    }

}
