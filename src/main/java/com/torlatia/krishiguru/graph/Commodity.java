package com.torlatia.krishiguru.graph;

import java.io.Serializable;

/**
 * One commodity of the market price lists (market/commodity), passed to BarChartActivity.
 */
public class Commodity implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
