/*
 * Describes one product with a name, price, description, three image slots and a link, all as
 * Strings. It has a full constructor for building one in code, and an empty one plus setters for
 * filling it field by field. It is not Serializable.
 */
package com.alrirex.epakistanpro.Models;

/**
 * A business's product as read from Products/<businessId>; productUrl is "no" when it has no link.
 */
public class Product {

    /**
     * price holds only the stored value, such as "900"; any currency prefix is added where it is
     * displayed.
     */
    public String name, image1, image2, image3, price, productId, desc, productUrl;

    public Product() {
    }

    /**
     * Arguments are assigned in the order listed, and all eight are Strings, so swapping two of
     * them compiles without warning. Callers must keep this exact order.
     */
    public Product(String name, String image1, String image2, String image3, String price, String productId, String desc, String productUrl) {
        this.name = name;
        this.image1 = image1;
        this.image2 = image2;
        this.image3 = image3;
        this.price = price;
        this.productId = productId;
        this.desc = desc;
        this.productUrl = productUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage1() {
        return image1;
    }

    public void setImage1(String image1) {
        this.image1 = image1;
    }

    public String getImage2() {
        return image2;
    }

    public void setImage2(String image2) {
        this.image2 = image2;
    }

    public String getImage3() {
        return image3;
    }

    public void setImage3(String image3) {
        this.image3 = image3;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getProductUrl() {
        return productUrl;
    }

    public void setProductUrl(String productUrl) {
        this.productUrl = productUrl;
    }
}
