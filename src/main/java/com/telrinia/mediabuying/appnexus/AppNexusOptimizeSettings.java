/*
 * Holds three optimization settings that are fixed at construction, since the class has only
 * getters.
 */
package com.telrinia.mediabuying.appnexus;

public class AppNexusOptimizeSettings {
    /**
     * The boxed types let any setting be null, and the constructor stores whatever it is given.
     */
    private Boolean optimize;
    private String optimizeBy;
    private Double optimizationFrequency;
    public AppNexusOptimizeSettings(Boolean theOptimize, String theOptimizeBy, Double theOptimizationFrequency) {
        optimize = theOptimize;
        optimizeBy = theOptimizeBy;
        optimizationFrequency = theOptimizationFrequency;
    }
    public Boolean getOptimize() { return optimize; }
    public String getOptimizeBy() { return optimizeBy; }
    public Double getOptimizationFrequency() { return optimizationFrequency; }
}
