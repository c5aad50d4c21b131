/*
 * Serializable summary of a day and night forecast. location defaults to "Kathmandu", and every
 * other String field stays null until it is assigned.
 */
package com.torlatia.krishiguru.Weather;

import java.io.Serializable;

public class WeatherObject implements Serializable {
    public String location = "Kathmandu";
    public String iconDay;
    public String iconNight;
    public String maxTemp;
    public String minTemp;
    public String chanceOfThunderDay;
    public String chanceOfThunderNight;
    public String chanceOfRainDay;
    public String chanceOfRainNight;
    public String durationOfRainDay;
    public String durationOfRainNight;
    public String dayDescription;
    public String nightDescription;
}
