package com.torlatia.krishiguru.awaskyakBiruwaSankhya.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** One variety of a crop with its spacing: line to line and plant to plant. */
public class Jat {

    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("line_line")
    @Expose
    public Integer lineLine;
    @SerializedName("bot_bot")
    @Expose
    public Integer botBot;

}
