/*
 * Serializable vote with voter email, comment, name, image and a voting id. The four-argument
 * constructor leaves votingId null, and only setVotingId or direct field access fills it.
 */
package com.alrirex.epakistanpro.Models;

import java.io.Serializable;

public class Voter implements Serializable {

    public String voterEmail, comment, voterName, voterImage, votingId;

    public Voter() {
    }

    public Voter(String voterEmail, String comment, String voterName, String voterImage) {
        this.voterEmail = voterEmail;
        this.comment = comment;
        this.voterName = voterName;
        this.voterImage = voterImage;
    }

    public String getVoterEmail() {
        return voterEmail;
    }

    public String getComment() {
        return comment;
    }

    public String getVoterName() {
        return voterName;
    }

    public String getVoterImage() {
        return voterImage;
    }

    /**
     * The only setter, since the constructor does not take votingId.
     */
    public void setVotingId(String votingId) {
        this.votingId = votingId;
    }
}
