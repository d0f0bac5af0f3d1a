/*
 * Holds one poll entry: its name and company, up to three image references, a description, a web
 * link, and vote and view counters, all as Strings with a getter and setter each. pollId repeats
 * the parent poll's key inside the item, so an item passed on its own still names its poll.
 * Serializable for passing between screens.
 */
package com.alrirex.epakistanpro.Models;

import java.io.Serializable;

/**
 * An item of a poll read from PollItem/<pollId>/<itemId>; it travels as the "PollItem" extra.
 */
public class PollItem implements Serializable {

    /**
     * totalVotes and views are stored as text, so arithmetic on them needs parsing first, and a
     * counter that was never set is null rather than zero.
     */
    public String itemId, itemName, itemCompany, totalVotes, itemImg1, itemImg2, itemImg3, pollId, desc,
            webUrl, views;

    public PollItem() {
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemCompany() {
        return itemCompany;
    }

    public void setItemCompany(String itemCompany) {
        this.itemCompany = itemCompany;
    }

    public String getTotalVotes() {
        return totalVotes;
    }

    public void setTotalVotes(String totalVotes) {
        this.totalVotes = totalVotes;
    }

    /**
     * The three image slots are independent; any of them may be unset, and nothing requires them
     * to be filled in order.
     */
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

    public String getPollId() {
        return pollId;
    }

    public void setPollId(String pollId) {
        this.pollId = pollId;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }
}
