/*
 * Plain, non-persisted model of one production technology row. All four fields are Strings that
 * ProductionTechnologyAdapter copies into TextViews unchanged, so the date keeps the server's
 * format.
 */
package com.torlatia.krishiguru.ui.dtos;

/**
 * One row of the production technology list.
 */
public class ProductionTechnologyDtos {
    private String productionType;
    private String productionName;
    private String productionDescription;
    private String createdDate;

    public String getProductionType() {
        return productionType;
    }

    public void setProductionType(String productionType) {
        this.productionType = productionType;
    }

    public String getProductionName() {
        return productionName;
    }

    public void setProductionName(String productionName) {
        this.productionName = productionName;
    }

    public String getProductionDescription() {
        return productionDescription;
    }

    public void setProductionDescription(String productionDescription) {
        this.productionDescription = productionDescription;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }
}
