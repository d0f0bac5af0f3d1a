/*
 * Pairs a category key with its display name, built either empty and filled later or in one step
 * with both values.
 */
package com.alrirex.epakistanpro.Models;

public class ProductCategory {

    public String categoryId, categoryName;

    public ProductCategory() {
    }

    /**
     * The key comes first and the name second; both are Strings, so a swap compiles unnoticed.
     */
    public ProductCategory(String categoryId, String categoryName) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
