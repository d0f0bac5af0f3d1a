/*
 * Holds the fixed web links the app opens, kept in two forms: single links in public String
 * fields, and numbered groups of links in public lists of strings. Each new instance fills all 27
 * of its lists in the constructor. Callers then pick an entry by zero-based index through the
 * getter that matches the list, so the order in which the constructor adds entries is the
 * numbering those callers depend on. Nothing is static, so every instance builds and owns its own
 * lists. Every field is public and non-final, so any holder of an instance can replace a link or
 * edit a list, and later getter calls return the edited contents.
 */
package com.alrirex.epakistanpro.Helpers;

import java.util.ArrayList;

public class Links {

    /**
     * Each list starts as a new empty ArrayList from its field initializer. Java runs field
     * initializers before the constructor body, so every size check in the constructor finds its
     * list empty and fills it. Each list has exactly one getter below that reads it by index.
     */
    public ArrayList<String> uniAdmsnArrayList = new ArrayList<String>();
    public ArrayList<String> uniNewsArrayList = new ArrayList<String>();
    public ArrayList<String> eduBoardsArrayList = new ArrayList<String>();
    public ArrayList<String> uniLmsArrayList = new ArrayList<String>();
    public ArrayList<String> elecBillArrayList = new ArrayList<String>();
    public ArrayList<String> vehVeriArrayList = new ArrayList<String>();
    public ArrayList<String> drivingLicArrayList = new ArrayList<String>();
    public ArrayList<String> courierTrackingArrayList = new ArrayList<String>();
    public ArrayList<String> onlineFirArrayList = new ArrayList<String>();
    public ArrayList<String> mpaArrayList = new ArrayList<String>();
    public ArrayList<String> landRecordArrayList = new ArrayList<String>();
    public ArrayList<String> flightBookingArrayList = new ArrayList<String>();
    public ArrayList<String> flightScheduleArrayList = new ArrayList<String>();
    public ArrayList<String> eduChannelsArrayList = new ArrayList<String>();
    public ArrayList<String> shoppingSitesArrayList = new ArrayList<String>();
    public ArrayList<String> simPackagesArrayList = new ArrayList<String>();
    public ArrayList<String> jobsArrayList = new ArrayList<String>();
    public ArrayList<String> tvProgramsArrayList = new ArrayList<String>();
    public ArrayList<String> tvDramasArrayList = new ArrayList<String>();
    public ArrayList<String> liveTvArrayList = new ArrayList<String>();
    public ArrayList<String> comdeyProgramsArrayList = new ArrayList<String>();
    public ArrayList<String> newsWebArrayList = new ArrayList<String>();
    public ArrayList<String> cartoonsArrayList = new ArrayList<String>();
    public ArrayList<String> newspaperArrayList = new ArrayList<String>();
    public ArrayList<String> vinesArrayList = new ArrayList<String>();
    public ArrayList<String> oldDramasArrayList = new ArrayList<String>();
    public ArrayList<String> stageDramasArrayList = new ArrayList<String>();
    /**
     * Single links that need no index, declared together as one comma-separated String
     * declaration. They are plain public fields rather than constants, so code holding an instance
     * can read or reassign them directly. passportTrackingLink and passportDetailLink hold the
     * same text, so both names open the same page. Several values are web search queries with the
     * terms joined by plus signs rather than direct site pages.
     */
    public String pastPaperLink = "https://www.ilmkidunya.com/past_papers/",
            prizeSch = "http://saving.com.pk/draw-schedule",
            prizeList = "http://saving.com.pk/all-draws-list",
            passportTrackingLink = "http://www.dgip.gov.pk/Files/Passport.aspx",
            passportDetailLink = "http://www.dgip.gov.pk/Files/Passport.aspx",
            ntnLink = "https://e.fbr.gov.pk/registration/onlinesearchtaxpayer.aspx",
            registerCompanyLink = "https://www.secp.gov.pk/company-formation/registration-of-company/",
            newGasLink = "http://www.ssgc.com.pk/web/?page_id=4442",
            mnaLink = "http://na.gov.pk/en/all_members.php",
            domicileInfoLink = "http://domicile.punjab.gov.pk/",
            lahorePoliceLink = "http://www.cplc-lahore.gop.pk/report-a-crime",
            postalCodeLink = "http://pakpost.gov.pk/postcode.php",
            applyForCNICLink = "https://id.nadra.gov.pk/e-id/",
            nadraOfficesLink = "https://www.nadra.gov.pk/find-nearest-nrc/",
            idTrackingLink = "https://www.nadra.gov.pk/nicoppoc-status/",
            nadraComplaintsLink = "https://www.nadra.gov.pk/complaint/",
            childCertificateLink = "https://www.nadra.gov.pk/identity/identity-crc/",
            familyRegCertificateLink = "https://www.nadra.gov.pk/identity/identity-frc/",
            pmHealthLink = "http://www.pmhealthprogram.gov.pk/",
            readQuranLink = "https://quran.com/",
            audioQuranLink = "https://quranicaudio.com/",
            naatLink = "https://www.google.com/search?q=naat",
            cricketScoreLink = "http://www.espncricinfo.com/",
            ptvSportLiveLink = "https://sportslive.ptv.com.pk/",
            wweLink = "https://www.google.com/search?q=wwe",
            footballLink = "http://www.goal.com/en/",
            tennisLink = "https://www.google.com/search?q=tennis",
            trainTimingLink = "https://www.pakrail.gov.pk/TrainTiming.aspx",
            railwayBookingLink = "https://www.pakrail.gov.pk/SeatAvailability.aspx?AspxAutoDetectCookieSupport=1",
            airportInquiryLink = "http://www.caapakistan.com.pk/APS/FlightSchedule.aspx",
            hecUniLink = "http://www.hec.gov.pk/english/universities/Pages/DAIs/HEC-recognized-Campuses.aspx",
            weatherLink = "https://www.msn.com/en-us/weather/today/Lahore,Pakistan,Pakistan/we-city-31.539,74.303?iso=PK&amp;savedegree=true&amp;weadegreetype=C",
            hajjInfoLink = "http://www.pvtinquiry.hajjinfo.org/",
            taxCalculatorLink = "http://taxcalculator.pk/",
            currencyExchangeLink = "http://www.forex.pk/open_market_rates.asp",
            ptclAcntIdLink = "https://dbill.ptcl.net.pk/PTCLSearchInvoice.aspx",
            ptclMdnNoLink = "https://ptcl.com.pk/Customer/PublicBill_Payment",
            girlsCornerLink = "https://www.google.com/search?q=girls+activities",
            moviesLink = "https://www.google.com/search?q=pakistani+movies",
            magLink = "https://tribune.com.pk/emagazine/",
            novelsLink = "http://www.urdunovels.pk/list-of-all-novels",
            poetryLink = "http://www.hamariweb.com/poetries/",
            radioLink = "http://www.radio.net.pk/mobile/",
            cookingLink = "https://www.google.com/search?q=cooking+channel+pakistan",
            pecUniLink = "http://www.pec.org.pk/schedule_first.aspx",
            badmintonLink = "https://www.google.com/search?q=badminton",
            isprAdsLink = "https://www.ispr.gov.pk/",
            simDetailsLink = "http://cnic.sims.pk/";

    /**
     * Fills each list in a fixed order; the position of an add call becomes that entry's index for
     * the matching getter. Every block is guarded by a size check, so entries are appended only to
     * a list that is still empty. Because the initializers always leave the lists empty at this
     * point, one construction gives each list exactly the entries written below, with no
     * duplicates.
     */
    public Links() {

        // Two entries, so getStageDramasLink accepts only 0 and 1; an index of 2 reaches
        // ArrayList.get past the end and throws IndexOutOfBoundsException.
        if (stageDramasArrayList.size() == 0) {
            stageDramasArrayList.add("https://www.google.com/search?q=pakistani+stage+drama");
            stageDramasArrayList.add("https://www.google.com/search?q=pakistani+stage+drama+show");
        }

        // Twenty-three entries, indices 0 to 22. liveTvArrayList below also gets twenty-three, so
        // any index that is valid for getNewsWebLink is also valid for getLiveTvLink.
        if (newsWebArrayList.size() == 0) {
            newsWebArrayList.add("https://arynews.tv/en/");
            newsWebArrayList.add("https://www.samaa.tv/");
            newsWebArrayList.add("https://www.express.pk/");
            newsWebArrayList.add("https://www.geo.tv/");
            newsWebArrayList.add("http://dunyanews.tv/");
            newsWebArrayList.add("http://aaj.tv/");
            newsWebArrayList.add("http://www.awaztv.tv/");
            newsWebArrayList.add("http://channel24.pk/");
            newsWebArrayList.add("http://92newshd.tv/");
            newsWebArrayList.add("https://www.newsone.tv/");
            newsWebArrayList.add("https://www.bolnetwork.com/bol-news/");
            newsWebArrayList.add("http://dailycapital.pk/");
            newsWebArrayList.add("http://waqtnews.tv/");
            newsWebArrayList.add("http://www.jaagtv.com");
            newsWebArrayList.add("http://www.kay2.tv/");
            newsWebArrayList.add("http://www.khybernews.tv/");
            newsWebArrayList.add("http://ktn.tv.com.pk/");
            newsWebArrayList.add("https://www.neonetwork.pk/");
            newsWebArrayList.add("http://www.pashto-1.tv/");
            newsWebArrayList.add("http://www.royalnews.tv/");
            newsWebArrayList.add("http://www.sindhtvnews.net/");
            newsWebArrayList.add("http://www.suchtv.pk/");
            newsWebArrayList.add("http://www.ptv.com.pk/");
        }

        // Twenty-three entries, matching the count of newsWebArrayList. Some entries are search
        // queries instead of direct stream pages. They still take up a position, so the indices of
        // the entries after them do not shift.
        if (liveTvArrayList.size() == 0) {
            liveTvArrayList.add("http://www.shaamtv.com/?c=69");
            liveTvArrayList.add("https://www.samaa.tv/live/");
            liveTvArrayList.add("http://www.shaamtv.com/?c=7");
            liveTvArrayList.add("https://live.geo.tv/");
            liveTvArrayList.add("http://dunyanews.tv/newsite/live_stream/new1_live_tv.php");
            liveTvArrayList.add("https://www.aaj.tv/watch-live/");
            liveTvArrayList.add("http://www.awaztv.tv/live");
            liveTvArrayList.add("https://www.24newshd.tv/live-tv");
            liveTvArrayList.add("https://92newshd.tv/live-tv");
            liveTvArrayList.add("https://www.newsone.tv/live");
            liveTvArrayList.add("https://www.bolnews.com/live/");
            liveTvArrayList.add("https://www.google.com/search?q=capital+tv+live");
            liveTvArrayList.add("https://waqtnews.tv/live-tv");
            liveTvArrayList.add("http://live.jaagtv.com");
            liveTvArrayList.add("http://kay2.tv/livetv.php");
            liveTvArrayList.add("http://khybernews.tv/live-streaming/");
            liveTvArrayList.add("https://www.google.com/search?q=pak+news");
            liveTvArrayList.add("https://www.neonetwork.pk/live-tv");
            liveTvArrayList.add("http://pashto-1.tv/watch-now/");
            liveTvArrayList.add("http://royalnews.tv/?page_id=56");
            liveTvArrayList.add("http://www.sindhtvnews.net/sindhtv/sample-page/webtv-3");
            liveTvArrayList.add("http://www.suchtv.pk/live.html");
            liveTvArrayList.add("https://ptv.com.pk/ptvCorporate");
        }

        // Eight entries, indices 0 to 7, read through getTvDramasLink.
        if (tvDramasArrayList.size() == 0) {
            tvDramasArrayList.add("https://www.expressentertainment.tv/");
            tvDramasArrayList.add("https://dramascentral.com/");
            tvDramasArrayList.add("http://www.aryzindagi.tv/");
            tvDramasArrayList.add("https://arydigital.tv/");
            tvDramasArrayList.add("http://a-plus.tv/");
            tvDramasArrayList.add("https://www.hum.tv/");
            tvDramasArrayList.add("https://harpalgeo.tv/");
            tvDramasArrayList.add("https://www.urdu1.tv/");
        }

        // Six search-query entries, indices 0 to 5, read through getVinesLink.
        if (vinesArrayList.size() == 0) {
            vinesArrayList.add("https://www.google.com/search?q=zaid+ali+vlogs");
            vinesArrayList.add("https://www.google.com/search?q=Sham+Idrees+VLOGS");
            vinesArrayList.add("https://www.google.com/search?q=Rahim+Pardesi");
            vinesArrayList.add("https://www.google.com/search?q=P+4+Pakao");
            vinesArrayList.add("https://www.google.com/search?q=Ali+Sufian+Wasif");
            vinesArrayList.add("https://www.google.com/search?q=Awesamo+Family");
        }

        // Six search-query entries, indices 0 to 5, read through getOldDramasLink.
        if (oldDramasArrayList.size() == 0) {
            oldDramasArrayList.add("https://www.google.com/search?q=Aangan+Tehra");
            oldDramasArrayList.add("https://www.google.com/search?q=Parchaiyan+1976");
            oldDramasArrayList.add("https://www.google.com/search?q=Waris+Episode+1");
            oldDramasArrayList.add("https://www.google.com/search?q=Dhuwan+Episode+1");
            oldDramasArrayList.add("https://www.google.com/search?q=Khuda+Ki+Basti+Episode+1");
            oldDramasArrayList.add("https://www.google.com/search?q=Alpha+Bravo+Charlie+Episode+1");
        }

        // Four entries, indices 0 to 3. The first is a direct page link and the other three are
        // search queries. This list is read through getComedyProgramsLink, whose name is spelled
        // differently from the field.
        if (comdeyProgramsArrayList.size() == 0) {
            comdeyProgramsArrayList.add("https://video.dunyanews.tv/index.php/en/pv/mazaaq-raat/9684#.YLpAIYXis2w");
            comdeyProgramsArrayList.add("https://www.google.com/search?q=Khabardar+with+Aftab+Iqbal");
            comdeyProgramsArrayList.add("https://www.google.com/search?q=KHABARNAAK");
            comdeyProgramsArrayList.add("https://www.google.com/search?q=Hasb+e+Haal");
        }

        // Seven entries, indices 0 to 6, read through getNewspaperLink.
        if (newspaperArrayList.size() == 0) {
            newspaperArrayList.add("http://e.dailydinnews.com/");
            newspaperArrayList.add("http://epaper.dailykhabrain.com.pk/");
            newspaperArrayList.add("http://www.nawaiwaqt.com.pk/");
            newspaperArrayList.add("https://www.express.com.pk/epaper/");
            newspaperArrayList.add("https://epaper.dawn.com/");
            newspaperArrayList.add("http://nation.com.pk/E-Paper");
            newspaperArrayList.add("http://e.thenews.com.pk/");
        }

        // Six entries, indices 0 to 5. Index 3 is a direct site and the rest are search queries.
        if (cartoonsArrayList.size() == 0) {
            cartoonsArrayList.add("https://www.google.com/search?q=Ben+10+Cartoon+Network+Reboot");
            cartoonsArrayList.add("https://www.google.com/search?q=POPEYE+THE+SAILOR+MAN");
            cartoonsArrayList.add("https://www.google.com/search?q=Cartoon+Power+Up");
            cartoonsArrayList.add("https://www.wbkidsgo.com/");
            cartoonsArrayList.add("https://www.google.com/search?q=MOTU+PATLU+HINDI+EPISODES");
            cartoonsArrayList.add("https://www.google.com/search?q=mr+bean+cartoon");
        }

        // Three search-query entries, indices 0 to 2, read through getTvProgramsLink.
        if (tvProgramsArrayList.size() == 0) {
            tvProgramsArrayList.add("https://www.google.com/search?q=sare+aam");
            tvProgramsArrayList.add("https://www.google.com/search?q=jurm+bolta+hai");
            tvProgramsArrayList.add("https://www.google.com/search?q=criminal+most+wanted");
        }

        // Three entries, indices 0 to 2. The second keeps a parenthesised path segment exactly as
        // written, and the list stores it as an ordinary string.
        if (jobsArrayList.size() == 0) {
            jobsArrayList.add("http://nts.org.pk/Announcement.php");
            jobsArrayList.add("http://www.ppsc.gop.pk/(S(tv0sfwvgimc4sormuznl5y2t))/Jobs.aspx");
            jobsArrayList.add("http://www.fpsc.gov.pk/icms/user/jobs.php");
        }

        // Three entries, indices 0 to 2, read through getEduChannelLink.
        if (eduChannelsArrayList.size() == 0) {
            eduChannelsArrayList.add("http://www.vutube.edu.pk/vu-channels");
            eduChannelsArrayList.add("https://www.google.com/search?q=WELT+Documentary");
            eduChannelsArrayList.add("https://www.google.com/search?q=DW+Documentary");
        }

        // Five entries, indices 0 to 4, read through getSimPackagesLink.
        if (simPackagesArrayList.size() == 0) {
            simPackagesArrayList.add("https://www.zong.com.pk/prepaid/packages");
            simPackagesArrayList.add("https://www.telenor.com.pk/personal/talkshawk/offers/all-usage-offers");
            simPackagesArrayList.add("http://www.ufone.com/prepaid/");
            simPackagesArrayList.add("http://www.waridtel.com/prepaid/packages");
            simPackagesArrayList.add("https://www.jazz.com.pk/prepaid-services/offers/");
        }

        // Four entries, indices 0 to 3, read through getShoppingSitesLink.
        if (shoppingSitesArrayList.size() == 0) {
            shoppingSitesArrayList.add("http://www.kaymu.pk/");
            shoppingSitesArrayList.add("http://www.symbios.pk/");
            shoppingSitesArrayList.add("https://www.daraz.pk/");
            shoppingSitesArrayList.add("http://www.bnbaccessories.com/");
        }

        // Four entries, indices 0 to 3. flightBookingArrayList below also has four entries, so the
        // same index range is valid for both flight getters.
        if (flightScheduleArrayList.size() == 0) {
            flightScheduleArrayList.add("https://www.emirates.com/pk/english/destinations_offers/timetables/flightschedule.aspx");
            flightScheduleArrayList.add("https://www.airblue.com/flightinfo/schedule");
            flightScheduleArrayList.add("http://www.shaheenair.com/index.php?r=info/schedule");
            flightScheduleArrayList.add("http://www.piac.com.pk/FlightSchedule.aspx");
        }

        // Four entries, indices 0 to 3. The third carries its query parameters inside the stored
        // string, so the caller needs to add nothing.
        if (flightBookingArrayList.size() == 0) {
            flightBookingArrayList.add("https://www.emirates.com/pk/english/book/");
            flightBookingArrayList.add("https://www.airblue.com/bookings/flight_selection.aspx");
            flightBookingArrayList.add("https://www.shaheenair.com/index.php?r=info/schedule&orgn=KHI&dest=ISB");
            flightBookingArrayList.add("https://www.piac.com.pk/faqs/10-faqs");
        }

        // Four entries, indices 0 to 3, read through getMpaLink.
        if (mpaArrayList.size() == 0) {
            mpaArrayList.add("http://www.pap.gov.pk/index.php/members/contactdetails/en");
            mpaArrayList.add("http://www.pas.gov.pk/index.php/members/byname/en/19");
            mpaArrayList.add("http://www.pabalochistan.gov.pk/index.php/members/byname/en/26");
            mpaArrayList.add("http://www.pakp.gov.pk/2013/members-directory/by-name/");
        }

        // Two entries, so only indices 0 and 1 are valid in getLandRecordLink.
        if (landRecordArrayList.size() == 0) {
            landRecordArrayList.add("https://www.punjab-zameen.gov.pk/");
            landRecordArrayList.add("https://www.sindhzameen.gos.pk/SearchCNIC.aspx");
        }

        // Two entries, so only indices 0 and 1 are valid in getOnlineFirLink.
        if (onlineFirArrayList.size() == 0) {
            onlineFirArrayList.add("http://www.karachipolice.gov.pk/submit-online-fir/");
            onlineFirArrayList.add("http://kppolice.gov.pk/online/fir.php");
        }

        // Six entries, indices 0 to 5, read through getCourierTrackingLink.
        if (courierTrackingArrayList.size() == 0) {
            courierTrackingArrayList.add("http://www.tcscouriers.com/pk/Tracking/Default.aspx");
            courierTrackingArrayList.add("http://www.leopardscourier.com/pk/pakistannetwork.html");
            courierTrackingArrayList.add("https://www.ocsmiddleeast.com/OCS_dxb/trackbyshipping.html");
            courierTrackingArrayList.add("http://www.dhl.com.pk/en/express.html");
            courierTrackingArrayList.add("http://ep.gov.pk/international_tracking.asp");
            courierTrackingArrayList.add("http://mulphilog.com/");
        }

        // Five entries, indices 0 to 4, read through getDrivLicLink.
        if (drivingLicArrayList.size() == 0) {
            drivingLicArrayList.add("http://www.dlims.punjab.gov.pk/verify/");
            drivingLicArrayList.add("http://qtp.gob.pk/");
            drivingLicArrayList.add("https://dls.gos.pk/online-verification.html");
            drivingLicArrayList.add("https://ptpkp.gov.pk/license-authentication/");
            drivingLicArrayList.add("http://dla.nhmp.gov.pk/LicVerification.aspx");
        }

        // Four entries, indices 0 to 3, read through getVehVeriLink.
        if (vehVeriArrayList.size() == 0) {
            vehVeriArrayList.add("http://islamabadexcise.gov.pk/VEH_REG/VEH_QUERY.asp");
            vehVeriArrayList.add("http://www.mtmis.excise-punjab.gov.pk/");
            vehVeriArrayList.add("http://www.excise.gos.pk/vehiclefind/");
            vehVeriArrayList.add("http://www.kpexcise.gov.pk/mvrecords/");
        }

        // Six entries, indices 0 to 5. The second entry keeps an encoded return path in its query
        // string exactly as written.
        if (uniLmsArrayList.size() == 0) {
            uniLmsArrayList.add("https://student.uog.edu.pk/");
            uniLmsArrayList.add("http://lms.vcomsats.edu.pk/Account/Login.aspx?ReturnUrl=%2F");
            uniLmsArrayList.add("https://lms.lums.edu.pk/portal");
            uniLmsArrayList.add("https://lms1.vu.edu.pk");
            uniLmsArrayList.add("https://lms2.vu.edu.pk/");
            uniLmsArrayList.add("https://lms3.vu.edu.pk");

        }

        // Twenty-five entries, indices 0 to 24. The last two entries sit at 23 and 24, so
        // inserting or removing anything earlier in the list shifts them and changes what existing
        // callers open.
        if (eduBoardsArrayList.size() == 0) {
            eduBoardsArrayList.add("http://www.bisebwp.edu.pk/");
            eduBoardsArrayList.add("http://www.bisedgkhan.edu.pk/");
            eduBoardsArrayList.add("http://www.bisefsd.edu.pk/");
            eduBoardsArrayList.add("http://www.bisegrw.com/");
            eduBoardsArrayList.add("http://www.biselahore.com/");
            eduBoardsArrayList.add("http://www.bisemultan.edu.pk/");
            eduBoardsArrayList.add("http://www.biserwp.edu.pk/");
            eduBoardsArrayList.add("http://bisesahiwal.edu.pk/");
            eduBoardsArrayList.add("http://www.bisesargodha.edu.pk/content/index.aspx");
            eduBoardsArrayList.add("http://www.biek.edu.pk/");
            eduBoardsArrayList.add("http://biseh.edu.pk/");
            eduBoardsArrayList.add("http://www.biselrk.edu.pk/");
            eduBoardsArrayList.add("http://www.bisesuksindh.edu.pk/");
            eduBoardsArrayList.add("http://www.biseatd.edu.pk/");
            eduBoardsArrayList.add("http://www.biseb.edu.pk/");
            eduBoardsArrayList.add("http://www.bisekt.edu.pk/");
            eduBoardsArrayList.add("http://www.bisemalakand.edu.pk/");
            eduBoardsArrayList.add("http://bisemdn.edu.pk/bisem/");
            eduBoardsArrayList.add("http://www.bisep.com.pk/");
            eduBoardsArrayList.add("http://www.bisess.edu.pk/app/site/");
            eduBoardsArrayList.add("http://www.bbiseqta.edu.pk/index.php/results");
            eduBoardsArrayList.add("http://ajkbise.net/");
            eduBoardsArrayList.add("https://www.fbise.edu.pk/");
            eduBoardsArrayList.add("http://nts.org.pk/AllResults_upd.php");
            eduBoardsArrayList.add("http://www.ppsc.gop.pk/(S(ahugtjqtjqvhvx5lfnypuvga))/Results.aspx");
        }

        // Thirty-six entries, indices 0 to 35. uniNewsArrayList below is also thirty-six long, so
        // one index stays in range for both getUniAdmsnLink and getUniNewsLink.
        if (uniAdmsnArrayList.size() == 0) {
            uniAdmsnArrayList.add("http://www.au.edu.pk/admission_schedule.aspx");
            uniAdmsnArrayList.add("http://www.uvas.edu.pk/Admissions/index.htm");
            uniAdmsnArrayList.add("http://www.usa.edu.pk/Admission");
            uniAdmsnArrayList.add("http://admissions.numl.edu.pk/");
            uniAdmsnArrayList.add("http://admissions.muet.edu.pk/");
            uniAdmsnArrayList.add("http://www.lcwu.edu.pk/index.php/main-admissions-notice.html");
            uniAdmsnArrayList.add("http://www.greenwich.edu.pk/Default.aspx?v=10300000");
            uniAdmsnArrayList.add("https://www.tuf.edu.pk/admission-req.php");
            uniAdmsnArrayList.add("http://www.buitms.edu.pk/Admission/Default1.aspx");
            uniAdmsnArrayList.add("https://www.bahria.edu.pk/admissions/");
            uniAdmsnArrayList.add("http://admissions.umt.edu.pk/");
            uniAdmsnArrayList.add("http://www.gcu.edu.pk/Admis_GCU.htm");
            uniAdmsnArrayList.add("http://ucp.edu.pk/admission_application_form");
            uniAdmsnArrayList.add("https://onlineadmission.iba.edu.pk/");
            uniAdmsnArrayList.add("http://usindh.edu.pk/ms-mphilphd-admissions/admissions-2016/");
            uniAdmsnArrayList.add("http://www.uob.edu.pk/notifications/Admissions.htm");
            uniAdmsnArrayList.add("http://admissions.comsats.edu.pk/");
            uniAdmsnArrayList.add("http://www.uol.edu.pk/Admission/atozprograms");
            uniAdmsnArrayList.add("http://uaf.edu.pk/admissions/inter/adm_overview.html");
            uniAdmsnArrayList.add("http://www.nu.edu.pk/admissions");
            uniAdmsnArrayList.add("http://www.nust.edu.pk/Spotlight-collection/Pages/NUST-Admissions.aspx");
            uniAdmsnArrayList.add("http://www.hup.edu.pk/admissions/");
            uniAdmsnArrayList.add("https://www.superior.edu.pk/AdmSchedule/Innerview");
            uniAdmsnArrayList.add("http://www.bnu.edu.pk/bnu/Admissions/AdmissionSchedule.aspx");
            uniAdmsnArrayList.add("http://uog.edu.pk/admission/admission-schedule");
            uniAdmsnArrayList.add("http://www.bzu.edu.pk/admission-notice-201617-postgraduates-undergraduates-programs_2148.html");
            uniAdmsnArrayList.add("https://www.uos.edu.pk/examForms#Admission Schedule");
            uniAdmsnArrayList.add("http://vu.edu.pk/Admissions/AdmissionProcedure.aspx");
            uniAdmsnArrayList.add("http://uet.edu.pk/newsannouncement/newssection/index.html?RID=admission_advert");
            uniAdmsnArrayList.add("https://qau.edu.pk/subjects-offered/");
            uniAdmsnArrayList.add("https://admissions.lums.edu.pk/");
            uniAdmsnArrayList.add("http://pu.edu.pk/home/admission_notices");
            uniAdmsnArrayList.add("http://www.iiu.edu.pk/?page_id=1007");
            uniAdmsnArrayList.add("http://www.aiou.edu.pk/admission-Inquiry.asp");
            uniAdmsnArrayList.add("http://www.nca.edu.pk/admission-info");
            uniAdmsnArrayList.add("http://www.uhs.edu.pk/admission.php");
        }

        // Thirty-six entries, indices 0 to 35, the same length as uniAdmsnArrayList. Adding to
        // only one of these two lists would leave an index that works in one getter and throws in
        // the other.
        if (uniNewsArrayList.size() == 0) {
            uniNewsArrayList.add("http://www.au.edu.pk/Au_Web/Home.aspx");
            uniNewsArrayList.add("http://www.uvas.edu.pk/news_events.php");
            uniNewsArrayList.add("http://www.usa.edu.pk/");
            uniNewsArrayList.add("http://www.numl.edu.pk/Home.aspx");
            uniNewsArrayList.add("http://www.muet.edu.pk/news");
            uniNewsArrayList.add("http://www.lcwu.edu.pk/news-archive.html");
            uniNewsArrayList.add("http://www.greenwich.edu.pk/Default.aspx?v=10402000");
            uniNewsArrayList.add("https://www.tuf.edu.pk/");
            uniNewsArrayList.add("http://www.buitms.edu.pk/Default.aspx");
            uniNewsArrayList.add("https://www.bahria.edu.pk/events/");
            uniNewsArrayList.add("http://www.umt.edu.pk/News/Default.aspx");
            uniNewsArrayList.add("http://www.gcu.edu.pk/News_Events.htm");
            uniNewsArrayList.add("http://ucp.edu.pk/newsArchives");
            uniNewsArrayList.add("https://www.iba.edu.pk/more_headlines.php");
            uniNewsArrayList.add("http://news.usindh.edu.pk/");
            uniNewsArrayList.add("http://www.uob.edu.pk/forms/forms.htm");
            uniNewsArrayList.add("http://ww3.comsats.edu.pk/ciitnews/News.aspx");
            uniNewsArrayList.add("http://www.uol.edu.pk/News");
            uniNewsArrayList.add("http://www.uaf.edu.pk/Announcements.aspx");
            uniNewsArrayList.add("http://www.nu.edu.pk/News/List");
            uniNewsArrayList.add("http://www.nust.edu.pk/News/Pages/default.aspx");
            uniNewsArrayList.add("http://www.hup.edu.pk/beat-blog/category/hu-events/");
            uniNewsArrayList.add("https://superior.edu.pk/AboutSuperior");
            uniNewsArrayList.add("http://www.bnu.edu.pk/bnu/");
            uniNewsArrayList.add("http://uog.edu.pk/news/");
            uniNewsArrayList.add("http://www.bzu.edu.pk/news.php");
            uniNewsArrayList.add("https://www.uos.edu.pk/home/allnews");
            uniNewsArrayList.add("http://www.vu.edu.pk/News/NewsList.aspx");
            uniNewsArrayList.add("http://www.uet.edu.pk/");
            uniNewsArrayList.add("https://qau.edu.pk/news-center/");
            uniNewsArrayList.add("https://lums.edu.pk/news");
            uniNewsArrayList.add("http://pu.edu.pk/home/schedules");
            uniNewsArrayList.add("http://www.iiu.edu.pk/?page_id=1154");
            uniNewsArrayList.add("http://www.aiou.edu.pk/All_News_Main.asp");
            uniNewsArrayList.add("http://www.nca.edu.pk/");
            uniNewsArrayList.add("http://www.uhs.edu.pk/");
        }

        // Ten entries, indices 0 to 9. Most of them share one host and port and differ only in
        // path, so their order in this list is the only thing that tells their index values apart.
        if (elecBillArrayList.size() == 0) {
            elecBillArrayList.add("http://210.56.23.106:888/mepcobill/");
            elecBillArrayList.add("http://210.56.23.106:888/fescobill");
            elecBillArrayList.add("http://210.56.23.106:888/qescobill/");
            elecBillArrayList.add("http://210.56.23.106:888/pescobill/");
            elecBillArrayList.add("http://www.lesco.gov.pk/Modules/CustomerBill/CheckBill.asp");
            elecBillArrayList.add("http://210.56.23.106:888/gepcobill/");
            elecBillArrayList.add("http://210.56.23.106:888/iescobill/");
            elecBillArrayList.add("http://210.56.23.106:888/hescobill/");
            elecBillArrayList.add("http://www.ke.com.pk/complaints-services/duplicate-bill/");
            elecBillArrayList.add("http://210.56.23.106:888/sepcobill/");
        }

    }


    /**
     * Returns the entry at the given position in uniAdmsnArrayList as it stands now, including any
     * changes made through the public field. For example, 0 gives the first admission link and 35
     * gives the last. Any index below 0 or above 35 makes ArrayList.get throw
     * IndexOutOfBoundsException, and nothing here catches it.
     */
    public String getUniAdmsnLink(int uniAdmsnNo) {
        return uniAdmsnArrayList.get(uniAdmsnNo);
    }

    /**
     * Reads uniNewsArrayList by zero-based index. Valid indices are 0 to 35, the same range as
     * getUniAdmsnLink; anything outside that throws IndexOutOfBoundsException.
     */
    public String getUniNewsLink(int uniNewsNo) {
        return uniNewsArrayList.get(uniNewsNo);
    }

    /**
     * Reads eduBoardsArrayList by zero-based index, valid from 0 to 24. For example, 24 returns
     * the last entry the constructor added, and 25 throws IndexOutOfBoundsException.
     */
    public String getEduBoardLink(int eduBoardNo) {
        return eduBoardsArrayList.get(eduBoardNo);
    }

    /**
     * Reads elecBillArrayList by zero-based index, valid from 0 to 9; any other index throws
     * IndexOutOfBoundsException.
     */
    public String getElecBillLink(int elecBillNo) {
        return elecBillArrayList.get(elecBillNo);
    }

    /**
     * Reads drivingLicArrayList, valid from 0 to 4. The method name is shortened differently from
     * the field name, but this is the only getter for that list.
     */
    public String getDrivLicLink(int drivLicNo) {
        return drivingLicArrayList.get(drivLicNo);
    }

    /**
     * Reads vehVeriArrayList, valid from 0 to 3; an index of 4 or more throws
     * IndexOutOfBoundsException.
     */
    public String getVehVeriLink(int vehVeriNo) {
        return vehVeriArrayList.get(vehVeriNo);
    }

    /**
     * Reads courierTrackingArrayList, valid from 0 to 5.
     */
    public String getCourierTrackingLink(int courierTrackingNo) {
        return courierTrackingArrayList.get(courierTrackingNo);
    }

    /**
     * Reads onlineFirArrayList, which has only two entries, so any index other than 0 or 1 throws.
     */
    public String getOnlineFirLink(int onlineFirNo) {
        return onlineFirArrayList.get(onlineFirNo);
    }

    /**
     * Reads mpaArrayList, valid from 0 to 3.
     */
    public String getMpaLink(int mpaNo) {
        return mpaArrayList.get(mpaNo);
    }

    /**
     * Reads landRecordArrayList, valid only for 0 and 1.
     */
    public String getLandRecordLink(int landRecNo) {
        return landRecordArrayList.get(landRecNo);
    }

    /**
     * Reads flightBookingArrayList, valid from 0 to 3, the same range as getFlightScheduleLink.
     */
    public String getFlightBookingLink(int flightBookingNo) {
        return flightBookingArrayList.get(flightBookingNo);
    }

    /**
     * Reads flightScheduleArrayList, valid from 0 to 3.
     */
    public String getFlightScheduleLink(int flightScheduleNo) {
        return flightScheduleArrayList.get(flightScheduleNo);
    }

    /**
     * Reads eduChannelsArrayList, valid from 0 to 2; for example, 3 throws
     * IndexOutOfBoundsException.
     */
    public String getEduChannelLink(int eduNo) {
        return eduChannelsArrayList.get(eduNo);
    }

    /**
     * Reads uniLmsArrayList, valid from 0 to 5.
     */
    public String getUniLmsLink(int lmsNo) {
        return uniLmsArrayList.get(lmsNo);
    }

    /**
     * Reads shoppingSitesArrayList, valid from 0 to 3.
     */
    public String getShoppingSitesLink(int siteNo) {
        return shoppingSitesArrayList.get(siteNo);
    }

    /**
     * Reads simPackagesArrayList, valid from 0 to 4.
     */
    public String getSimPackagesLink(int simPackageNo) {
        return simPackagesArrayList.get(simPackageNo);
    }

    /**
     * Reads jobsArrayList, valid from 0 to 2.
     */
    public String getJobsLink(int jobNo) {
        return jobsArrayList.get(jobNo);
    }

    /**
     * Reads tvProgramsArrayList, valid from 0 to 2.
     */
    public String getTvProgramsLink(int tvProgramNo) {
        return tvProgramsArrayList.get(tvProgramNo);
    }

    /**
     * Reads tvDramasArrayList, valid from 0 to 7.
     */
    public String getTvDramasLink(int tvDramasNo) {
        return tvDramasArrayList.get(tvDramasNo);
    }

    /**
     * Reads liveTvArrayList, valid from 0 to 22, the same range as getNewsWebLink.
     */
    public String getLiveTvLink(int liveTvNo) {
        return liveTvArrayList.get(liveTvNo);
    }

    /**
     * Reads comdeyProgramsArrayList, the field spelled that way, valid from 0 to 3.
     */
    public String getComedyProgramsLink(int comedyProgramNo) {
        return comdeyProgramsArrayList.get(comedyProgramNo);
    }

    /**
     * Reads newsWebArrayList, valid from 0 to 22.
     */
    public String getNewsWebLink(int newsWebNo) {
        return newsWebArrayList.get(newsWebNo);
    }

    /**
     * Reads cartoonsArrayList, valid from 0 to 5.
     */
    public String getCartoonsLink(int cartoonsNo) {
        return cartoonsArrayList.get(cartoonsNo);
    }

    /**
     * Reads newspaperArrayList, valid from 0 to 6.
     */
    public String getNewspaperLink(int newspaperNo) {
        return newspaperArrayList.get(newspaperNo);
    }

    /**
     * Reads vinesArrayList, valid from 0 to 5.
     */
    public String getVinesLink(int vinesNo) {
        return vinesArrayList.get(vinesNo);
    }

    /**
     * Reads oldDramasArrayList, valid from 0 to 5.
     */
    public String getOldDramasLink(int oldDramasNo) {
        return oldDramasArrayList.get(oldDramasNo);
    }

    /**
     * Reads stageDramasArrayList, the shortest list along with the land-record and FIR lists,
     * valid only for 0 and 1.
     */
    public String getStageDramasLink(int stageDramasNo) {
        return stageDramasArrayList.get(stageDramasNo);
    }
}
