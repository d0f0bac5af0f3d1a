/*
 * Serializable record of a competition. It holds title, prize, end date, an expiry flag, a
 * description, a participant count, sponsor details, three promotional images, winner details and
 * an id, all as public strings. The fifteen-argument constructor sets everything except
 * sponsoredUrl, which only setSponsoredUrl or direct field access fills. Apart from that one
 * setter, the accessors are read-only getters.
 */
package com.alrirex.epakistanpro.Models;

import java.io.Serializable;

public class Competition implements Serializable {

    /**
     * endingDate, isExpired and totalParticipants are all strings, so date comparisons, boolean
     * tests and counts need parsing by the caller.
     */
    public String title, prize, endingDate, isExpired, description, totalParticipants, sponsoredBy, sponsoredImage, sponsoredUrl;
    public String promotionalImage1, promotionalImage2, promotionalImage3;
    /**
     * Winner fields hold text, with no link to any voter or participant record in this class.
     */
    public String winnerName, winnerImage, winnerCity;
    public String competitionId;

    public Competition() {
    }

    /**
     * All fifteen parameters are Strings in a fixed order, so swapped arguments compile unnoticed.
     * sponsoredUrl is not a parameter and stays null after this constructor.
     */
    public Competition(String title, String prize, String endingDate, String isExpired, String description, String totalParticipants, String sponsoredBy, String sponsoredImage, String promotionalImage1, String promotionalImage2, String promotionalImage3, String winnerName, String winnerImage, String winnerCity, String competitionId) {
        this.title = title;
        this.prize = prize;
        this.endingDate = endingDate;
        this.isExpired = isExpired;
        this.description = description;
        this.totalParticipants = totalParticipants;
        this.sponsoredBy = sponsoredBy;
        this.sponsoredImage = sponsoredImage;

        this.promotionalImage1 = promotionalImage1;
        this.promotionalImage2 = promotionalImage2;
        this.promotionalImage3 = promotionalImage3;

        this.winnerName = winnerName;
        this.winnerImage = winnerImage;
        this.winnerCity = winnerCity;
        this.competitionId = competitionId;
    }

    public String getTitle() {
        return title;
    }

    public String getPrize() {
        return prize;
    }

    public String getEndingDate() {
        return endingDate;
    }

    public String getIsExpired() {
        return isExpired;
    }

    public String getDescription() {
        return description;
    }

    public String getTotalParticipants() {
        return totalParticipants;
    }

    public String getSponsoredBy() {
        return sponsoredBy;
    }

    public String getSponsoredImage() {
        return sponsoredImage;
    }

    public String getPromotionalImage1() {
        return promotionalImage1;
    }

    public String getPromotionalImage2() {
        return promotionalImage2;
    }

    public String getPromotionalImage3() {
        return promotionalImage3;
    }

    public String getWinnerName() {
        return winnerName;
    }

    public String getWinnerImage() {
        return winnerImage;
    }

    public String getWinnerCity() {
        return winnerCity;
    }

    public String getCompetitionId() {
        return competitionId;
    }

    public String getSponsoredUrl() {
        return sponsoredUrl;
    }

    /**
     * The only setter in the class, because the constructor does not cover sponsoredUrl.
     */
    public void setSponsoredUrl(String sponsoredUrl) {
        this.sponsoredUrl = sponsoredUrl;
    }
}
