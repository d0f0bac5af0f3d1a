/*
 * Holds one product of a business: its ids, name, description, category and quantity, three image
 * slots, old and new prices, a discount and an approval flag, all strings. It is Serializable
 * because AdminHorizontalItemsAdapter passes it to AddFoodItemActivity as the "FoodItem" extra.
 */
package com.alrirex.epakistanpro.Models;

import java.io.Serializable;

public class FoodItem implements Serializable {

    public String itemId, businessId, itemName, itemDescription, category, quantity;
    /**
     * Images use three fixed slots rather than a list, and a slot that is never set stays null.
     */
    public String itemImg1, itemImg2, itemImg3;
    /**
     * Prices and discount are separate strings, and nothing in this class derives one from the
     * others. Callers must keep them consistent and parse them before doing any arithmetic.
     */
    public String priceOld, priceNew, discount, isApproved;

    /**
     * No-arg constructor for code that builds an empty item and fills it through setters.
     */
    public FoodItem() {
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemDescription() {
        return itemDescription;
    }

    public void setItemDescription(String itemDescription) {
        this.itemDescription = itemDescription;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * quantity is also a string, so arithmetic on it needs parsing first.
     */
    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getItemImg1() {
        return itemImg1;
    }

    public void setItemImg1(String itemImg1) {
        this.itemImg1 = itemImg1;
    }

    public String getItemImg2() {
        return itemImg2;
    }

    public void setItemImg2(String itemImg2) {
        this.itemImg2 = itemImg2;
    }

    public String getItemImg3() {
        return itemImg3;
    }

    public void setItemImg3(String itemImg3) {
        this.itemImg3 = itemImg3;
    }

    public String getPriceOld() {
        return priceOld;
    }

    public void setPriceOld(String priceOld) {
        this.priceOld = priceOld;
    }

    public String getPriceNew() {
        return priceNew;
    }

    public void setPriceNew(String priceNew) {
        this.priceNew = priceNew;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getIsApproved() {
        return isApproved;
    }

    public void setIsApproved(String isApproved) {
        this.isApproved = isApproved;
    }
}
