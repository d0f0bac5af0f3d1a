/*
 * Static helpers that turn a number into a fixed label: a month name, or a story ad id that ends
 * in a week count. Both map out-of-range input to their first entry instead of failing.
 */
package com.alrirex.epakistanpro;

public class Constants {

    /**
     * This expects a 1-based month. Values 2 through 12 map to their names, and every other value,
     * including 1, 0, negatives and 13, falls to the default and returns January. For example,
     * getMonthName(3) gives March, while getMonthName(0) also gives January rather than throwing.
     */
    public static String getMonthName(int month) {
        String monthName;
        switch (month) {
            case 2:
                monthName = "February";
                break;
            case 3:
                monthName = "March";
                break;
            case 4:
                monthName = "April";
                break;
            case 5:
                monthName = "May";
                break;
            case 6:
                monthName = "June";
                break;
            case 7:
                monthName = "July";
                break;
            case 8:
                monthName = "August";
                break;
            case 9:
                monthName = "September";
                break;
            case 10:
                monthName = "October";
                break;
            case 11:
                monthName = "November";
                break;
            case 12:
                monthName = "December";
                break;
            // The default also serves as the case for 1, so there is no explicit case 1.
            default:
                monthName = "January";
        }
        return monthName;
    }

    /**
     * The id is StoryAd followed by the week number and Week, so week 12 yields StoryAd12Week.
     * Only 2 through 52 have cases, so 1, 0, 53 and any other value fall to the default. Week 53
     * therefore shares the StoryAd1Week id with week 1.
     */
    public static String getStoryAdId(int week){
        switch (week){
            case 2: return "StoryAd" + "2Week";
            case 3: return "StoryAd" + "3Week";
            case 4: return "StoryAd" + "4Week";
            case 5: return "StoryAd" + "5Week";
            case 6: return "StoryAd" + "6Week";
            case 7: return "StoryAd" + "7Week";
            case 8: return "StoryAd" + "8Week";
            case 9: return "StoryAd" + "9Week";
            case 10: return "StoryAd" + "10Week";
            case 11: return "StoryAd" + "11Week";
            case 12: return "StoryAd" + "12Week";
            case 13: return "StoryAd" + "13Week";
            case 14: return "StoryAd" + "14Week";
            case 15: return "StoryAd" + "15Week";
            case 16: return "StoryAd" + "16Week";
            case 17: return "StoryAd" + "17Week";
            case 18: return "StoryAd" + "18Week";
            case 19: return "StoryAd" + "19Week";
            case 20: return "StoryAd" + "20Week";
            case 21: return "StoryAd" + "21Week";
            case 22: return "StoryAd" + "22Week";
            case 23: return "StoryAd" + "23Week";
            case 24: return "StoryAd" + "24Week";
            case 25: return "StoryAd" + "25Week";
            case 26: return "StoryAd" + "26Week";
            case 27: return "StoryAd" + "27Week";
            case 28: return "StoryAd" + "28Week";
            case 29: return "StoryAd" + "29Week";
            case 30: return "StoryAd" + "30Week";
            case 31: return "StoryAd" + "31Week";
            case 32: return "StoryAd" + "32Week";
            case 33: return "StoryAd" + "33Week";
            case 34: return "StoryAd" + "34Week";
            case 35: return "StoryAd" + "35Week";
            case 36: return "StoryAd" + "36Week";
            case 37: return "StoryAd" + "37Week";
            case 38: return "StoryAd" + "38Week";
            case 39: return "StoryAd" + "39Week";
            case 40: return "StoryAd" + "40Week";
            case 41: return "StoryAd" + "41Week";
            case 42: return "StoryAd" + "42Week";
            case 43: return "StoryAd" + "43Week";
            case 44: return "StoryAd" + "44Week";
            case 45: return "StoryAd" + "45Week";
            case 46: return "StoryAd" + "46Week";
            case 47: return "StoryAd" + "47Week";
            case 48: return "StoryAd" + "48Week";
            case 49: return "StoryAd" + "49Week";
            case 50: return "StoryAd" + "50Week";
            case 51: return "StoryAd" + "51Week";
            case 52: return "StoryAd" + "52Week";
            // This covers week 1 as well as every out-of-range value.
            default: return "StoryAd" + "1Week";
        }
    }

}
