/*
 * Comment posted on a stream. It carries ids, a creation time, several boolean role or kind flags,
 * sender display data and an optional attached FoodItem used when the comment is a product. It is
 * not Serializable. Boolean fields are named isX, their getters reuse that name and their setters
 * drop the prefix, for example isProduct and setProduct. Every field is public, and streamId and
 * createdMillis have only setters.
 */
package com.alrirex.epakistanpro.Models;

public class StreamComment {

    public String streamId;
    public String commentId;

    public long createdMillis;

    /**
     * Independent flags with no rule here preventing several from being true at once.
     */
    public boolean isUpdate;
    public boolean isPak360Comment;
    public boolean isStreamAdminComment;

    public String ownerId;
    public String logo;
    public String title;
    public String senderName;

    public boolean isProduct;
    /**
     * Expected to hold the product when isProduct is true, but the class does not link or check
     * the two.
     */
    public FoodItem foodItem;
    public boolean isSecretComment;

    public StreamComment() {
    }


    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public boolean isProduct() {
        return isProduct;
    }

    /**
     * Writes the isProduct field, since the bean-style name drops the is prefix.
     */
    public void setProduct(boolean product) {
        isProduct = product;
    }

    public FoodItem getFoodItem() {
        return foodItem;
    }

    public void setFoodItem(FoodItem foodItem) {
        this.foodItem = foodItem;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCreatedMillis(long createdMillis) {
        this.createdMillis = createdMillis;
    }

    public boolean isUpdate() {
        return isUpdate;
    }

    public void setUpdate(boolean update) {
        isUpdate = update;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public boolean isPak360Comment() {
        return isPak360Comment;
    }

    public void setPak360Comment(boolean pak360Comment) {
        isPak360Comment = pak360Comment;
    }

    public boolean isStreamAdminComment() {
        return isStreamAdminComment;
    }

    public void setStreamAdminComment(boolean streamAdminComment) {
        isStreamAdminComment = streamAdminComment;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public boolean isSecretComment() {
        return isSecretComment;
    }

    public void setSecretComment(boolean secretComment) {
        isSecretComment = secretComment;
    }
}
