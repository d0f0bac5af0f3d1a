/*
 * Holds one competition entry: its ids, title, image URL, participant details, vote total and
 * approval flag, all as strings. It has a no-arg constructor and a getter and setter for each
 * field.
 */
package com.alrirex.epakistanpro.Models;

import java.io.Serializable;

/**
 * A competition entry as stored under Entries/<competitionId>/<entryId>; passed to VotersActivity
 * as the "Entries" extra.
 */
public class Entry implements Serializable {

    /**
     * competitionId and entryId carry both path keys inside the object, so an Entry passed on its
     * own still identifies its record.
     */
    public String entryId, competitionId, title, imageUrl, participantName, participantEmail, participantId, totalVotes, isApproved;

    public Entry() {
    }

    public String getEntryId() {
        return entryId;
    }

    public void setEntryId(String entryId) {
        this.entryId = entryId;
    }

    public String getCompetitionId() {
        return competitionId;
    }

    public void setCompetitionId(String competitionId) {
        this.competitionId = competitionId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getParticipantName() {
        return participantName;
    }

    public void setParticipantName(String participantName) {
        this.participantName = participantName;
    }

    public String getParticipantEmail() {
        return participantEmail;
    }

    public void setParticipantEmail(String participantEmail) {
        this.participantEmail = participantEmail;
    }

    public String getParticipantId() {
        return participantId;
    }

    public void setParticipantId(String participantId) {
        this.participantId = participantId;
    }

    /**
     * totalVotes is a string, so counting or sorting by votes needs Integer.parseInt. As text, "9"
     * sorts after "10".
     */
    public String getTotalVotes() {
        return totalVotes;
    }

    public void setTotalVotes(String totalVotes) {
        this.totalVotes = totalVotes;
    }

    /**
     * isApproved is text too, so compare it with equals instead of using it as a boolean.
     */
    public String getIsApproved() {
        return isApproved;
    }

    public void setIsApproved(String isApproved) {
        this.isApproved = isApproved;
    }
}
