/*
 * Holds one job posting as nineteen String fields. Each field can be used directly as a public
 * field or through its getter and setter, and both routes read and write the same storage. Nothing
 * is parsed or checked here: salary, experience and the split dates stay as text exactly as
 * stored, and any field never set stays null. Because it is Serializable and holds only Strings, a
 * whole instance can be put into an Intent extra and rebuilt intact on the receiving screen.
 */
package com.alrirex.epakistanpro.Models;

import java.io.Serializable;

/**
 * A job read from the "Jobs" node; its "jobImg" child is kept as jobImage. Travels to the
 * details screen as the "Jobs" extra.
 */
public class Job implements Serializable {

    /**
     * All fields are public and also have accessors, so a change through either route is seen by
     * the other; there is no validation on either path.
     */
    public String companyLogo;
    public String companyName;
    public String jobTitle;
    public String locationName;
    public String degree;
    public String experience;
    public String salary;
    public String description;
    public String outputType;
    public String linkEmail;
    public String categoryName;
    /**
     * The job's key is kept inside the record itself, so a Job handed on its own still identifies
     * which entry it came from.
     */
    public String jobId;
    /**
     * The publish date is three separate strings for day, month and year, with no check that they
     * form a real date; comparing or sorting them is textual, so "9" sorts after "10".
     */
    public String publishedDay;
    public String publishedMonth;
    public String publishedYear;
    /**
     * The last date uses the same three-string split, and nothing here requires it to fall after
     * the publish date.
     */
    public String lastDay;
    public String lastMonth;
    public String lastYear;
    public String jobImage;

    /**
     * The empty constructor lets a field-by-field mapper create the object first and then fill it
     * through setters or public fields.
     */
    public Job() {
    }

    public String getCompanyLogo() {
        return companyLogo;
    }

    public void setCompanyLogo(String companyLogo) {
        this.companyLogo = companyLogo;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getDegree() {
        return degree;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getOutputType() {
        return outputType;
    }

    public void setOutputType(String outputType) {
        this.outputType = outputType;
    }

    public String getLinkEmail() {
        return linkEmail;
    }

    public void setLinkEmail(String linkEmail) {
        this.linkEmail = linkEmail;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public String getPublishedDay() {
        return publishedDay;
    }

    public void setPublishedDay(String publishedDay) {
        this.publishedDay = publishedDay;
    }

    public String getPublishedMonth() {
        return publishedMonth;
    }

    public void setPublishedMonth(String publishedMonth) {
        this.publishedMonth = publishedMonth;
    }

    public String getPublishedYear() {
        return publishedYear;
    }

    public void setPublishedYear(String publishedYear) {
        this.publishedYear = publishedYear;
    }

    public String getLastDay() {
        return lastDay;
    }

    public void setLastDay(String lastDay) {
        this.lastDay = lastDay;
    }

    public String getLastMonth() {
        return lastMonth;
    }

    public void setLastMonth(String lastMonth) {
        this.lastMonth = lastMonth;
    }

    public String getLastYear() {
        return lastYear;
    }

    public void setLastYear(String lastYear) {
        this.lastYear = lastYear;
    }

    public String getJobImage() {
        return jobImage;
    }

    public void setJobImage(String jobImage) {
        this.jobImage = jobImage;
    }
}
