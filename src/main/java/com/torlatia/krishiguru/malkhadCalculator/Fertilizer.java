/*
 * Holds one fertilizer entry's name, amounts and remarks as public fields.
 */
package com.torlatia.krishiguru.malkhadCalculator;

public class Fertilizer {
    public String name;
    public double compost;
    public int dap;
    public int urea;
    public int potash;
    public String remarks;
}
